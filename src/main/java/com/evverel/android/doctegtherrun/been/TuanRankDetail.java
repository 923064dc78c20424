package com.evverel.android.doctegtherrun.been;

/**
 * The detail of a group-ranking activity: the same data as a ChallengeActivities entry (name,
 * picture, description, times, number joined and the ranked groups), under the name its screen uses.
 */
public class TuanRankDetail extends ChallengeActivities {
}
