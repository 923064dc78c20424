/*
 * Holds five strings for one day of outside weather, set and read by accessors without conversion.
 */
package com.evverel.android.doctegtherrun.been;

/**
 * One day of the outside weather service.
 */
public class WeatherWai {
    private String wea;
    /**
     * tem1 and tem2 are kept side by side as text; no ordering between them is checked.
     */
    private String tem1;
    private String tem2;
    private String air;
    /**
     * The only snake_case field; its accessors are getAir_level and setAir_level, so name-based
     * binding sees exactly that spelling.
     */
    private String air_level;

    public String getWea() {
        return wea;
    }

    public void setWea(String wea) {
        this.wea = wea;
    }

    public String getTem1() {
        return tem1;
    }

    public void setTem1(String tem1) {
        this.tem1 = tem1;
    }

    public String getTem2() {
        return tem2;
    }

    public void setTem2(String tem2) {
        this.tem2 = tem2;
    }

    public String getAir() {
        return air;
    }

    public void setAir(String air) {
        this.air = air;
    }

    public String getAir_level() {
        return air_level;
    }

    public void setAir_level(String air_level) {
        this.air_level = air_level;
    }
}
