/*
 * Plain holder for level data that is filled through setters and addList; this class does not
 * parse JSON itself, even though it extends JsonModelItem. The int fields default to 0 and header
 * to null until set. Groups are kept in the order addList is called.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

/**
 * 用户等级信息，由 OtherUserModelItem 解析时填充（不直接从 json 解析），通过 Intent 传给等级页。
 */
public class LvModelItem extends JsonModelItem {
    private String header;
    private int lv;
    private int lvScoreNum;
    private int score;
    private int scoreNum;
    /**
     * Starts empty. Index 0 and 1 carry the meanings in the class comment only if the filler calls
     * addList in that order.
     */
    private ArrayList<LvExtModelItem> lvexts = new ArrayList<LvExtModelItem>();

    /**
     * No-argument constructor, so an instance starts with every field at its default until the
     * setters run.
     */
    public LvModelItem() {
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public int getLvScoreNum() {
        return lvScoreNum;
    }

    public void setLvScoreNum(int lvScoreNum) {
        this.lvScoreNum = lvScoreNum;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(int scoreNum) {
        this.scoreNum = scoreNum;
    }

    public void addList(LvExtModelItem item) {
        // There is no null or duplicate check, so whatever is passed, including null, is stored as
        // is.
        lvexts.add(item);
    }

    public ArrayList<LvExtModelItem> getLvexts() {
        return lvexts;
    }
}
