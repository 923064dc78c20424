/*
 * Holds two int step values, star_step and stop_step, with plain getters and setters; both default
 * to 0, and no order between them is enforced.
 */
package com.evverel.android.doctegtherrun.been;

public class Suspend {
    private int star_step;
    private int stop_step;

    public int getStar_step() {
        return star_step;
    }

    public void setStar_step(int star_step) {
        this.star_step = star_step;
    }

    public int getStop_step() {
        return stop_step;
    }

    public void setStop_step(int stop_step) {
        this.stop_step = stop_step;
    }

}
