/*
 * Holds a name and a list of ContractsInfo entries, and has no Gson annotations, unlike the
 * response beans.
 */
package com.alvolix.hamlet.bean.base;

import com.alvolix.hamlet.data.ContractsInfo;

import java.util.ArrayList;
import java.util.List;

public class Contracts {
    private String name;
    /**
     * Starts as an empty ArrayList, so the getter returns a non-null list unless null is set, and
     * it returns this same list, so a caller's changes alter this object.
     */
    private List<ContractsInfo> constractInfos = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ContractsInfo> getConstractInfos() {
        return constractInfos;
    }

    public void setConstractInfos(List<ContractsInfo> constractInfos) {
        this.constractInfos = constractInfos;
    }

    @Override
    public String toString() {
        return "Contracts [name=" + name
                + ", constractInfos=" + constractInfos + "]";
    }


}
