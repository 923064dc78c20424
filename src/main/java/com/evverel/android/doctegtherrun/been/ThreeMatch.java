/*
 * Carries the data for one contest, keeping fields for a PK match, an individual ranking match, a
 * team ranking match and a training camp side by side in one flat Serializable object. No method
 * reads matchType or checks that only one group is filled, so any mix of fields can be set, and
 * readers must pick the group they need. Every accessor only reads or assigns its field. The
 * top-five name and image fields and the person-count fields that have initialisers start as empty
 * strings, while every other field starts as null, so the others need null checks. Times are boxed
 * Long values, and unboxing an unset one throws NullPointerException.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;
import java.util.List;

/**
 * 三个默认显示比赛对象
 */

public class ThreeMatch implements Serializable {
    //PK赛标志，如果为空则不是正在进行的Pk赛，如果不为空则为进行中的PK赛
    private String rankFlag;
    //PK赛或者排行赛活动的ID
    private String rankActivityId;
    //PK赛活动规则
    private String pkActivityRules;
    //比赛类型：0：PK赛，1：排行赛，2：团体排行赛
    private String matchType;
    //PK赛我的团组名
    private String pkMyGroupName;
    //PK赛我的团体运动总量
    private String pkMyGroupTotalStep;
    //PK赛对方团组名称
    private String pkOtherGroupName;
    //PK赛对方团组运动总量
    private String pkOtherGroupTotalStep;
    //PK赛我的团体用户头像
    private List<String> pkMyUserImageList;
    //PK赛是否有对手的标志：1，有对手，0：无对手也无最终成绩，-1：无对手但有最终成绩
    private String pkOtherFlag;
    //PK赛活动名称
    private String pkActivityName;
    //PK赛主办方名称
    private String pkZbfName;
    //PK赛我的PK对手的用户头像
    private List<String> pkOtherUserImageList;
    //A.排行赛活动开始时间
    private Long rankActivityStartTime;
    //B.排行赛活动截止时间
    private Long rankActivityStopTime;
    //C.排行赛当前用户排名
    private String rankMyRank;
    //D.排行赛Top1
    private String rankOneName = "";
    /**
     * Starts as an empty string, like the name above it, so an unfilled first place reads as ""
     * and not null.
     */
    private String rankOneImg = "";
    //E.排行赛Top2
    private String rankTwoName = "";
    private String rankTwoImg = "";
    //F.排行赛Top3
    private String rankThreeName = "";
    /**
     * Because the default is "" and not null, a test for a missing image must use isEmpty() and
     * not only a null check.
     */
    private String rankThreeImg = "";
    //G.排行赛Top4
    private String rankFourName = "";
    private String rankFourImg = "";
    //H.排行赛Top5
    private String rankFiveName = "";
    /**
     * Last of the five individual slots. A setter call with null replaces the empty default, so
     * the no-null state holds only until a setter is given null.
     */
    private String rankFiveImg = "";
    //I.排行赛设置人数
    private String rankSetPerson = "";
    //J.排行赛当前已参赛人数
    private String rankCurrentPerson = "";
    //K.PK赛活动开始时间
    private Long pkActivityStartTime;
    //L.PK赛活动截止时间
    private Long pkActivityStopTime;
    //M.排行赛排行名单
    private String rankGroupName;
    //N.排行赛团队图标
    private String rankGroupImgUrl;
    //O.排行赛团队人数
    private String rankPersonNum;
    //P.排行赛我的头像
    private String rankMyImg;
    //组队排行赛活动唯一标识
    private String tuanRankActivityId;
    //组队排行赛团队logo-url
    private String tuanRankGroupImgUrl;
    //组队排行赛团队名称
    private String tuanRankGroupName;
    //组队排行赛团队人数
    private String tuanRankNum;
    //组队排行赛Top One
    private String tuanRankOneName = "";
    /**
     * The team top-five fields repeat the individual defaults, so each team name and image starts
     * as "".
     */
    private String tuanRankOneImg = "";
    //组队排行赛Top two
    private String tuanRankTwoName = "";
    private String tuanRankTwoImg = "";
    //组队排行赛Top three
    private String tuanRankThreeName = "";
    private String tuanRankThreeImg = "";
    //组队排行赛Top Four
    private String tuanRankFourName = "";
    private String tuanRankFourImg = "";
    //组队排行赛Top Five
    private String tuanRankFiveName = "";
    /**
     * Last team slot; as with the others, setting null overrides the "" default.
     */
    private String tuanRankFiveImg = "";
    //组队排行赛当前人数
    private String tuanRankCurrentPerson = "";
    //训练营对象相关字段
    //1.训练营id(ChallengeActivityID)
    private String ChallengeActivityID;
    //A.训练营开始时间
    private Long ChallengeActivityStartTime;
    //B.训练营截止时间
    private Long ChallengeActivityStopTime;
    //C.训练营描述
    private String ChallengeActivityDescripe;
    //D.训练营总进度
    private List<String> ChallengeTotalPoint;
    //E.训练营进度
    private List<String> ChallengeCurrentPoint;


    /**
     * Returns null when never set. Per the field's comment, an empty flag means no running PK
     * match, so test for both null and isEmpty().
     */
    public String getRankFlag() {
        return rankFlag;
    }

    public void setRankFlag(String rankFlag) {
        this.rankFlag = rankFlag;
    }

    public String getRankActivityId() {
        return rankActivityId;
    }

    public void setRankActivityId(String rankActivityId) {
        this.rankActivityId = rankActivityId;
    }

    public String getPkActivityRules() {
        return pkActivityRules;
    }

    public void setPkActivityRules(String pkActivityRules) {
        this.pkActivityRules = pkActivityRules;
    }

    /**
     * The type is text, so compare it with equals, as in "0".equals(getMatchType()). Using == on
     * Strings compares references and can fail for equal text.
     */
    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public String getPkMyGroupName() {
        return pkMyGroupName;
    }

    public void setPkMyGroupName(String pkMyGroupName) {
        this.pkMyGroupName = pkMyGroupName;
    }

    /**
     * Totals are text, so comparing the two sides needs parsing, because as strings "900" sorts
     * above "1000".
     */
    public String getPkMyGroupTotalStep() {
        return pkMyGroupTotalStep;
    }

    public void setPkMyGroupTotalStep(String pkMyGroupTotalStep) {
        this.pkMyGroupTotalStep = pkMyGroupTotalStep;
    }

    public String getPkOtherGroupName() {
        return pkOtherGroupName;
    }

    public void setPkOtherGroupName(String pkOtherGroupName) {
        this.pkOtherGroupName = pkOtherGroupName;
    }

    public String getPkOtherGroupTotalStep() {
        return pkOtherGroupTotalStep;
    }

    public void setPkOtherGroupTotalStep(String pkOtherGroupTotalStep) {
        this.pkOtherGroupTotalStep = pkOtherGroupTotalStep;
    }

    /**
     * Returns the stored list reference and not a copy, so a caller that adds or removes items
     * changes this object. It is null if never set.
     */
    public List<String> getPkMyUserImageList() {
        return pkMyUserImageList;
    }

    /**
     * Keeps the caller's list, so later changes to it show up here. Serializing this object also
     * needs that list implementation to be serializable.
     */
    public void setPkMyUserImageList(List<String> pkMyUserImageList) {
        this.pkMyUserImageList = pkMyUserImageList;
    }

    /**
     * Switching on a null String throws NullPointerException, so an unset flag must be handled
     * before a switch over its documented values.
     */
    public String getPkOtherFlag() {
        return pkOtherFlag;
    }

    public void setPkOtherFlag(String pkOtherFlag) {
        this.pkOtherFlag = pkOtherFlag;
    }

    public String getPkActivityName() {
        return pkActivityName;
    }

    public void setPkActivityName(String pkActivityName) {
        this.pkActivityName = pkActivityName;
    }

    public String getPkZbfName() {
        return pkZbfName;
    }

    public void setPkZbfName(String pkZbfName) {
        this.pkZbfName = pkZbfName;
    }

    /**
     * Shares the stored list with the caller, the same as the own-side list.
     */
    public List<String> getPkOtherUserImageList() {
        return pkOtherUserImageList;
    }

    public void setPkOtherUserImageList(List<String> pkOtherUserImageList) {
        this.pkOtherUserImageList = pkOtherUserImageList;
    }

    public String getRankGroupName() {
        return rankGroupName;
    }

    public void setRankGroupName(String rankGroupName) {
        this.rankGroupName = rankGroupName;
    }

    public String getRankGroupImgUrl() {
        return rankGroupImgUrl;
    }

    public void setRankGroupImgUrl(String rankGroupImgUrl) {
        this.rankGroupImgUrl = rankGroupImgUrl;
    }

    public String getRankPersonNum() {
        return rankPersonNum;
    }

    public void setRankPersonNum(String rankPersonNum) {
        this.rankPersonNum = rankPersonNum;
    }

    public String getRankMyImg() {
        return rankMyImg;
    }

    public void setRankMyImg(String rankMyImg) {
        this.rankMyImg = rankMyImg;
    }

    /**
     * Assigning this to a primitive long throws NullPointerException when no start time was set.
     */
    public Long getPkActivityStartTime() {
        return pkActivityStartTime;
    }

    public void setPkActivityStartTime(Long pkActivityStartTime) {
        this.pkActivityStartTime = pkActivityStartTime;
    }

    /**
     * Compare this with the start time only after null checks on both, since unboxing either null
     * value throws.
     */
    public Long getPkActivityStopTime() {
        return pkActivityStopTime;
    }

    public void setPkActivityStopTime(Long pkActivityStopTime) {
        this.pkActivityStopTime = pkActivityStopTime;
    }

    /**
     * The ranking match keeps its own pair of times apart from the PK pair; neither getter falls
     * back to the other.
     */
    public Long getRankActivityStartTime() {
        return rankActivityStartTime;
    }

    public void setRankActivityStartTime(Long rankActivityStartTime) {
        this.rankActivityStartTime = rankActivityStartTime;
    }

    /**
     * Null means unset. The value is returned exactly as given, with no unit conversion here.
     */
    public Long getRankActivityStopTime() {
        return rankActivityStopTime;
    }

    public void setRankActivityStopTime(Long rankActivityStopTime) {
        this.rankActivityStopTime = rankActivityStopTime;
    }

    /**
     * The rank is text. A numeric test such as checking for first place needs parsing, and parsing
     * null throws NumberFormatException.
     */
    public String getRankMyRank() {
        return rankMyRank;
    }

    public void setRankMyRank(String rankMyRank) {
        this.rankMyRank = rankMyRank;
    }

    /**
     * Returns "" and not null for an unset first place, because of the field's initialiser.
     */
    public String getRankOneName() {
        return rankOneName;
    }

    public void setRankOneName(String rankOneName) {
        this.rankOneName = rankOneName;
    }

    public String getRankOneImg() {
        return rankOneImg;
    }

    public void setRankOneImg(String rankOneImg) {
        this.rankOneImg = rankOneImg;
    }

    public String getRankTwoName() {
        return rankTwoName;
    }

    public void setRankTwoName(String rankTwoName) {
        this.rankTwoName = rankTwoName;
    }

    public String getRankTwoImg() {
        return rankTwoImg;
    }

    public void setRankTwoImg(String rankTwoImg) {
        this.rankTwoImg = rankTwoImg;
    }

    public String getRankThreeName() {
        return rankThreeName;
    }

    public void setRankThreeName(String rankThreeName) {
        this.rankThreeName = rankThreeName;
    }

    public String getRankThreeImg() {
        return rankThreeImg;
    }

    public void setRankThreeImg(String rankThreeImg) {
        this.rankThreeImg = rankThreeImg;
    }

    public String getRankFourName() {
        return rankFourName;
    }

    public void setRankFourName(String rankFourName) {
        this.rankFourName = rankFourName;
    }

    public String getRankFourImg() {
        return rankFourImg;
    }

    public void setRankFourImg(String rankFourImg) {
        this.rankFourImg = rankFourImg;
    }

    public String getRankFiveName() {
        return rankFiveName;
    }

    public void setRankFiveName(String rankFiveName) {
        this.rankFiveName = rankFiveName;
    }

    /**
     * The capacity starts as "", so Integer.parseInt on an unset value throws
     * NumberFormatException instead of giving zero.
     */
    public String getRankSetPerson() {
        return rankSetPerson;
    }

    public void setRankSetPerson(String rankSetPerson) {
        this.rankSetPerson = rankSetPerson;
    }

    /**
     * Also starts as "". A progress ratio such as 30 of 100 must parse both counts and guard a
     * capacity of 0, as integer division by zero throws ArithmeticException.
     */
    public String getRankCurrentPerson() {
        return rankCurrentPerson;
    }

    public void setRankCurrentPerson(String rankCurrentPerson) {
        this.rankCurrentPerson = rankCurrentPerson;
    }

    /**
     * Reads the fifth-place image field, which has the same "" default as the other top-five
     * fields.
     */
    public String getRankFiveImg() {
        return rankFiveImg;
    }

    public void setRankFiveImg(String rankFiveImg) {
        this.rankFiveImg = rankFiveImg;
    }

    /**
     * The camp fields start with a capital letter, so their setters can assign without this: the
     * lower-case parameter does not shadow the field.
     */
    public String getChallengeActivityDescripe() {
        return ChallengeActivityDescripe;
    }

    public void setChallengeActivityDescripe(String challengeActivityDescripe) {
        ChallengeActivityDescripe = challengeActivityDescripe;
    }

    /**
     * An unset stop time is null, and unboxing it throws.
     */
    public Long getChallengeActivityStopTime() {
        return ChallengeActivityStopTime;
    }

    public void setChallengeActivityStopTime(Long challengeActivityStopTime) {
        ChallengeActivityStopTime = challengeActivityStopTime;
    }

    public String getChallengeActivityID() {
        return ChallengeActivityID;
    }

    public void setChallengeActivityID(String challengeActivityID) {
        ChallengeActivityID = challengeActivityID;
    }

    public Long getChallengeActivityStartTime() {
        return ChallengeActivityStartTime;
    }

    public void setChallengeActivityStartTime(Long challengeActivityStartTime) {
        ChallengeActivityStartTime = challengeActivityStartTime;
    }

    /**
     * Both progress lists are stored and returned as references. Nothing ties their lengths
     * together, so pairing total and current items by index needs a size check.
     */
    public List<String> getChallengeTotalPoint() {
        return ChallengeTotalPoint;
    }

    public void setChallengeTotalPoint(List<String> challengeTotalPoint) {
        ChallengeTotalPoint = challengeTotalPoint;
    }

    public List<String> getChallengeCurrentPoint() {
        return ChallengeCurrentPoint;
    }

    /**
     * Keeps the given list itself, so later changes by the caller appear here.
     */
    public void setChallengeCurrentPoint(List<String> challengeCurrentPoint) {
        ChallengeCurrentPoint = challengeCurrentPoint;
    }

    /**
     * The team ranking has its own activity id, kept apart from rankActivityId; neither accessor
     * falls back to the other.
     */
    public String getTuanRankActivityId() {
        return tuanRankActivityId;
    }

    public void setTuanRankActivityId(String tuanRankActivityId) {
        this.tuanRankActivityId = tuanRankActivityId;
    }

    public String getTuanRankGroupImgUrl() {
        return tuanRankGroupImgUrl;
    }

    public void setTuanRankGroupImgUrl(String tuanRankGroupImgUrl) {
        this.tuanRankGroupImgUrl = tuanRankGroupImgUrl;
    }

    public String getTuanRankGroupName() {
        return tuanRankGroupName;
    }

    public void setTuanRankGroupName(String tuanRankGroupName) {
        this.tuanRankGroupName = tuanRankGroupName;
    }

    /**
     * Backed by tuanRankNum. The setter below names its parameter tuanRankPersonNum but writes
     * this same field.
     */
    public String getTuanRankNum() {
        return tuanRankNum;
    }

    public void setTuanRankNum(String tuanRankPersonNum) {
        this.tuanRankNum = tuanRankPersonNum;
    }

    public String getTuanRankOneName() {
        return tuanRankOneName;
    }

    public void setTuanRankOneName(String tuanRankOneName) {
        this.tuanRankOneName = tuanRankOneName;
    }

    public String getTuanRankOneImg() {
        return tuanRankOneImg;
    }

    public void setTuanRankOneImg(String tuanRankOneImg) {
        this.tuanRankOneImg = tuanRankOneImg;
    }

    public String getTuanRankTwoName() {
        return tuanRankTwoName;
    }

    public void setTuanRankTwoName(String tuanRankTwoName) {
        this.tuanRankTwoName = tuanRankTwoName;
    }

    public String getTuanRankTwoImg() {
        return tuanRankTwoImg;
    }

    public void setTuanRankTwoImg(String tuanRankTwoImg) {
        this.tuanRankTwoImg = tuanRankTwoImg;
    }

    public String getTuanRankThreeName() {
        return tuanRankThreeName;
    }

    public void setTuanRankThreeName(String tuanRankThreeName) {
        this.tuanRankThreeName = tuanRankThreeName;
    }

    public String getTuanRankThreeImg() {
        return tuanRankThreeImg;
    }

    public void setTuanRankThreeImg(String tuanRankThreeImg) {
        this.tuanRankThreeImg = tuanRankThreeImg;
    }

    public String getTuanRankFourName() {
        return tuanRankFourName;
    }

    public void setTuanRankFourName(String tuanRankFourName) {
        this.tuanRankFourName = tuanRankFourName;
    }

    public String getTuanRankFourImg() {
        return tuanRankFourImg;
    }

    public void setTuanRankFourImg(String tuanRankFourImg) {
        this.tuanRankFourImg = tuanRankFourImg;
    }

    public String getTuanRankFiveName() {
        return tuanRankFiveName;
    }

    public void setTuanRankFiveName(String tuanRankFiveName) {
        this.tuanRankFiveName = tuanRankFiveName;
    }

    public String getTuanRankFiveImg() {
        return tuanRankFiveImg;
    }

    public void setTuanRankFiveImg(String tuanRankFiveImg) {
        this.tuanRankFiveImg = tuanRankFiveImg;
    }

    /**
     * Starts as "", like the individual count, so parsing an unset value throws
     * NumberFormatException.
     */
    public String getTuanRankCurrentPerson() {
        return tuanRankCurrentPerson;
    }

    /**
     * Plain assignment like every setter here, so passing null replaces the empty-string default.
     */
    public void setTuanRankCurrentPerson(String tuanRankCurrentPerson) {
        this.tuanRankCurrentPerson = tuanRankCurrentPerson;
    }
}
