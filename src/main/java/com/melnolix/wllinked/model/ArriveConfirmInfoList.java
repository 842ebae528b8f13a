package com.melnolix.wllinked.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of ArriveConfirmInfo results with its paging counters.
 */
public class ArriveConfirmInfoList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResult is called, so check it before iterating.
     */
    private List<ArriveConfirmInfo> result;
    private int curPage;
    private int pageAmount;
    private int pageSize;

    public List<ArriveConfirmInfo> getResult() {
        return result;
    }

    public void setResult(List<ArriveConfirmInfo> result) {
        this.result = result;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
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
