package com.selreza.android.model.Item;

/**
 * Holds a dish's name, summary, image and id, set once by the constructor and read back through
 * getters.
 */
public class DishModelItem {

    private String dishName;
    private String dishSummary;
    private String dishImg;
    private String dishId;

    /**
     * Argument order is name, summary, image, id, which differs from the field order.
     */
    public DishModelItem(String dishName, String dishSummary,String dishImg,String dishId){
        this.dishImg = dishImg;
        this.dishName = dishName;
        this.dishSummary = dishSummary;
        this.dishId = dishId;
    }

    public String getdishName(){
        return dishName;
    }

    public String getdishSummary () { return dishSummary; }

    public String getdishId () {return dishId;}
    public String getdishImg () {return dishImg;}
}
