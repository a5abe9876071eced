/*
 * Holds one record read from a JSON object, on top of the fields PoiModelItem parses itself,
 * including the inherited lat and lng. The JSON constructor runs parseJson. It reads the scalar
 * fields with opt* defaults, splits serverid into serverList, and turns the label, imgs, tuijian,
 * userrest and dslist arrays into typed item lists. The first entry of tuijian and of userrest is
 * flagged with setIsFirst. Two more constructors build light instances from a name, price and
 * score, or from an image URL and text, without any JSON. Getters hand out the live lists, so
 * changes made by callers show up in this object.
 */
package com.selreza.android.note.model;

import com.selreza.android.model.Item.PoiModelItem;
import com.selreza.android.model.Item.RestLabelDetailModelItem;
import com.selreza.android.model.Item.TagModelItem;
import com.selreza.android.model.Item.UserInfoModelItem;
import com.selreza.android.rest.model.NewRestDSModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRestShowModelItem extends PoiModelItem{
    private String id;
    private String name;
    private String price;
    public String getBizhong() {
        return bizhong;
    }

    public void setBizhong(String bizhong) {
        this.bizhong = bizhong;
    }

    /**
     * Empty by default and never read from JSON; only setBizhong changes it.
     */
    private String bizhong="";//币种

    private int score;
    private String url;
    private String noteId;
    private UserInfoModelItem author;
    private String city;
    private String cityid;
    private String address;
    private String shops;
    private String phone;
    private String fav;
    private String comment;
    private String desc;

    private String classid;
    private String serverid;

    public String getMoneyid() {
        return moneyid;
    }

    private String moneyid;
    private String liyou;
    private String newprice;
    private String vote;
    private String ispayed;
    private String payedFee;
    private String isRecommend;
    private String imgUrl;
    private String server;
    private String class1;
    private boolean inChina;

    /**
     * These lists start empty and parseJson only appends to them, so parsing twice into one object
     * keeps the earlier entries; the two light constructors leave every list empty.
     */
    private ArrayList<NewNoteRestModelItem> restModelItems = new ArrayList<>();

    private ArrayList<NewRestTuijianModelItem> tuiJians= new ArrayList<>();
    private ArrayList<NewRestFxModelItem> userRests = new ArrayList<>();
    private ArrayList<NewRestDSModelItem> dsList= new ArrayList<>();
    private ArrayList<RestLabelDetailModelItem> labelList = new ArrayList<>();
    private ArrayList<RestLabelDetailModelItem> serverList = new ArrayList<>();

    private ArrayList<TagModelItem> tagList = new ArrayList<>();

    /**
     * -1 is the starting value; parseJson never sets it, only setImgRatio does.
     */
    private float imgRatio=-1;
    private String text;
    private int status ;

    public String getIsRecommend() {return isRecommend;}

    public void setIsRecommend(String isRecommend) {this.isRecommend = isRecommend;}

    public String getServer() {return server; }

    public void setServer(String server) { this.server = server; }

    public String getClass1() { return class1;}

    public void setClass1(String class1) {this.class1 = class1;}

    public boolean isInChina() { return inChina;}

    public void setInChina(boolean inChina) { this.inChina = inChina; }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public void setIspayed(String ispayed) {
        this.ispayed = ispayed;
    }

    public String getLiyou() {
        return liyou;
    }

    public void setLiyou(String liyou) {
        this.liyou = liyou;
    }

    public void setPayedFee(String payedFee) {
        this.payedFee = payedFee;
    }

    public String getNewprice() {
        return newprice;
    }

    public void setNewprice(String newprice) {
        this.newprice = newprice;
    }

    public void setMoneyid(String moneyid) {
        this.moneyid = moneyid;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    /**
     * A JSONException from parseJson is caught and dropped, so the object keeps whatever fields
     * were filled before the throw and the rest stay at their defaults.
     */
    public NewRestShowModelItem(JSONObject json){
        try {
            parseJson(json);
        } catch (JSONException e) {
        }
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        // The parent parses first, so every assignment below runs after it and wins over any value
        // the parent stored in shared fields such as lat and lng.
        super.parseJson(json);
        // optString gives an empty string for a missing key, so these String fields are never left
        // null by parsing.
        id = json.optString("id");
        desc = json.optString("desc");
        name = json.optString("name");
        // optInt gives 0 when status is missing or cannot be read as a number; score below works
        // the same way.
        status = json.optInt("status");
        liyou = json.optString("liyou");
        newprice = json.optString("newprice");
        moneyid = json.optString("moneyid");
        classid = json.optString("classid");
        // Because optString never returns null, the replace and split below always have a string
        // to work on.
        serverid = json.optString("serverid");
        // Spaces are stripped before splitting, so "1, 2,3" gives ["1","2","3"]. Trailing empties
        // are dropped ("1,2," gives ["1","2"]), but a missing or empty serverid still gives one
        // empty-string entry, which is skipped below.
        String[] serverlist = serverid.replace(" ","").split(",");
        for(int i = 0 ; i< serverlist.length;i++){
            RestLabelDetailModelItem item = new RestLabelDetailModelItem(serverlist[i],"",false);
            if(!serverlist[i].isEmpty()) serverList.add(item);
        }
        score = json.optInt("score");
        url = json.optString("url");
        price = json.optString("price");
        noteId = json.optString("noteid");
        // optJSONObject yields null when author is missing or is not an object, and that null goes
        // straight to the UserInfoModelItem constructor.
        author = new UserInfoModelItem(json.optJSONObject("author"));
        city = json.optString("city");
        cityid = json.optString("cityid");
        address = json.optString("address");
        shops = json.optString("shops");
        phone = json.optString("phone");
        // optDouble gives NaN when lat or lng is missing or not numeric, so a record without
        // coordinates carries NaN rather than 0.
        lat = json.optDouble("lat");
        lng = json.optDouble("lng");
        isRecommend = json.optString("isrecommend");
        vote = json.optString("vote");
        fav = json.optString("fav");
        comment = json.optString("comment");
        ispayed =json.optString("ispayed");
        payedFee =json.optString("payed_fee");
        server = json.optString("server");
        class1 = json.optString("class");
        // Only the number 1 gives true; a missing key reads as 0, and 0, 2 or any other value
        // gives false.
        inChina = json.optInt("in_china") == 1;
        // Each label object feeds both labelList and tagList, so while parsing the two lists grow
        // together and index i in one matches index i in the other.
        JSONArray labels =  json.optJSONArray("label");
        if(labels!=null) {
            for (int i = 0; i < labels.length(); i++) {
                // optJSONObject returns null for an entry that is not an object, and that null is
                // still wrapped and added, so each array entry adds exactly one item here and in
                // the loops below.
                JSONObject one = labels.optJSONObject(i);
                RestLabelDetailModelItem item = new RestLabelDetailModelItem(one);
                labelList.add(item);
                tagList.add(new TagModelItem(one));
            }
        }
        JSONArray restitems = json.optJSONArray("imgs");
        if(restitems!=null) {
            for (int i = 0; i < restitems.length(); i++) {
                JSONObject one = restitems.optJSONObject(i);
                NewNoteRestModelItem item = new NewNoteRestModelItem(one);
                restModelItems.add(item);
            }
        }
        JSONArray tuis = json.optJSONArray("tuijian");
        if(tuis!=null) {
            for (int i = 0; i < tuis.length(); i++) {
                JSONObject one = tuis.optJSONObject(i);
                NewRestTuijianModelItem item = new NewRestTuijianModelItem(one);
                // Only index 0 is marked first; for a three-entry tuijian array the first item
                // gets true and the other two are left as their constructor made them.
                if(i==0){
                    item.setIsFirst(true);
                }
                    tuiJians.add(item);
            }
        }

        JSONArray userrests = json.optJSONArray("userrest");
        if(userrests!=null) {
            for (int i = 0; i < userrests.length(); i++) {
                JSONObject one = userrests.optJSONObject(i);
                NewRestFxModelItem item = new NewRestFxModelItem(one);
                // Same first-entry marking as for tuijian, applied to the userrest list on its
                // own.
                if(i==0){
                    item.setIsFirst(true);
                }
                userRests.add(item);
            }
        }

        JSONArray dslists = json.optJSONArray("dslist");
        if(dslists!=null) {
            for (int i = 0; i < dslists.length(); i++) {
                JSONObject one = dslists.optJSONObject(i);
                NewRestDSModelItem item = new NewRestDSModelItem(one);
                dsList.add(item);
            }
        }
        // Returns true whenever no exception escaped; failures only surface as a thrown
        // JSONException.
        return true;
    }

    /**
     * Returns the live list, not a copy; the other list getters here do the same.
     */
    public ArrayList<NewRestDSModelItem> getDsList() {
        return dsList;
    }

    public void setDsList(ArrayList<NewRestDSModelItem> dsList) {
        this.dsList = dsList;
    }

    public ArrayList<NewRestFxModelItem> getUserRests() {
        return userRests;
    }

    public void setUserRests(ArrayList<NewRestFxModelItem> userRests) {
        this.userRests = userRests;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserInfoModelItem getAuthor() {
        return author;
    }

    public void setAuthor(UserInfoModelItem author) {
        this.author = author;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShops() {
        return shops;
    }

    public void setShops(String shops) {
        this.shops = shops;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * These overrides read and write the lat and lng fields inherited from PoiModelItem, which
     * parseJson fills from the lat and lng keys.
     */
    @Override
    public double getLat() {
        return lat;
    }

    @Override
    public void setLat(double lat) {
        this.lat = lat;
    }

    @Override
    public double getLng() {
        return lng;
    }

    @Override
    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public ArrayList<NewRestTuijianModelItem> getTuiJians() {
        return tuiJians;
    }

    public void setTuiJians(ArrayList<NewRestTuijianModelItem> tuiJians) {
        this.tuiJians = tuiJians;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ArrayList<RestLabelDetailModelItem> getLabelList() {
        return labelList;
    }

    public void setLabelList(ArrayList<RestLabelDetailModelItem> labelList) {
        this.labelList = labelList;
    }

    public ArrayList<RestLabelDetailModelItem> getServerList() {
        return serverList;
    }

    public void setServerList(ArrayList<RestLabelDetailModelItem> serverList) {
        this.serverList = serverList;
    }

    public ArrayList<TagModelItem> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<TagModelItem> tagList) {
        this.tagList = tagList;
    }



    public String getImgUrl() {
            return imgUrl;
        }
        public String getText() {
            return text;
        }
        /**
         * Appends to the same list that parseJson fills from imgs and that getRestModelItems
         * returns.
         */
        public void addRestItems(NewNoteRestModelItem item){
            restModelItems.add(item);
        }
        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public float getImgRatio() {
            return imgRatio;
        }

        public ArrayList<NewNoteRestModelItem> getRestModelItems() {
            return restModelItems;
        }

        public void setRestModelItems(ArrayList<NewNoteRestModelItem> restModelItems) {
            this.restModelItems = restModelItems;
        }

        /**
         * No JSON is read, so the lists stay empty and the other fields declared here keep their
         * initial values: null, zero, false, imgRatio -1 and an empty bizhong.
         */
        public NewRestShowModelItem(String imgUrl, String text){
            this.imgUrl = imgUrl;
            this.text = text;
        }

        /**
         * Fills only name, score and price, and stores restCost as the price string.
         */
        public NewRestShowModelItem(String name, String restCost, int score){
            this.name = name;
            this.score = score;
            this.price  = restCost;
        }


        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    /**
     * Overrides the parent's setName but writes the name field declared here, which getName reads.
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }
    public String getPrice() {
            return price;
        }
        public void setPrice(String price) {
            this.price = price;
        }
        public int getScore() {
            return score;
        }
        public void setScore(int score) {
            this.score = score;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImgRatio(float imgRatio) {
            this.imgRatio = imgRatio;
        }

        public String getIspayed() {
            return ispayed;
        }

        public String getPayedFee() {
            return payedFee;
        }
    }
