/*
 * Pairs a per-item record of type, code, sub and count with one shared ten-slot array of such
 * records.
 */
package com.dravafen.info;

public class PuDataInfo {

    private String dataType = "" ;
    private String goodCd = "" ;
    private long sub ;
    private int goodCnt ;

    private static PuDataInfo[] puDataInfo ;

    /**
     * Creates only the array, so all ten slots start null, and callers must store new PuDataInfo
     * objects at indexes 0 to 9 before reading them.
     */
    public static PuDataInfo[] getInstance(){
        if ( puDataInfo == null )
            puDataInfo = new PuDataInfo[10] ;
        return puDataInfo ;
    }

    /**
     * The next getInstance then returns a fresh array of nulls.
     */
    public static void clear(){
        puDataInfo = null ;
    }

    public String getDataType() {
        return dataType;
    }
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
    public String getGoodCd() {
        return goodCd;
    }
    public void setGoodCd(String goodCd) {
        this.goodCd = goodCd;
    }
    public long getSub() {
        return sub;
    }
    public void setSub(long sub) {
        this.sub = sub;
    }
    public int getGoodCnt() {
        return goodCnt;
    }
    public void setGoodCnt(int goodCnt) {
        this.goodCnt = goodCnt;
    }
}
