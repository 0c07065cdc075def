// Stand-in for crazyandcoder's CityPicker bean com.lljjcoder.city_20170724.bean.CityBean (jcenter only).
package com.lljjcoder.city_20170724.bean;

public class CityBean {

    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
