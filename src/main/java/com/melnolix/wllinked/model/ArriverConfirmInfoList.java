package com.melnolix.wllinked.model;

import java.io.Serializable;
import java.util.List;

/**
 * Pages by nextPage, unlike the curPage of the other list classes. data is null until set.
 */
public class ArriverConfirmInfoList implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ArriverConfirmInfo> data;
    private int nextPage;
    private int pageAmount;
    private int pageSize;

    public List<ArriverConfirmInfo> getData() {
        return data;
    }

    public void setData(List<ArriverConfirmInfo> data) {
        this.data = data;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public int getPageAmount() {
        return pageAmount;
    }

    public void setPageAmount(int pageAmount) {
        this.pageAmount = pageAmount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
