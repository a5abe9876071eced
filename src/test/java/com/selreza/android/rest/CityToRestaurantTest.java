package com.selreza.android.rest;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.selreza.android.R;
import com.selreza.android.city.SecondNewCityActivity;
import com.selreza.android.main.DishDetailActivity;
import com.selreza.android.main.RestaurantActivity;
import com.selreza.android.personal.FavListActivity;
import com.selreza.android.utils.UrlConnect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The whole path: a city page, one of its restaurants, favourite, the favourites list, a dish, back. */
public class CityToRestaurantTest extends RestTestBase {

    @Test
    public void fromACityPageToARestaurantItsFavouriteAndADish() {
        login("lin@example.com", "lin123456");
        Activity from = host();
        UrlConnect.parseUrl(from, "selreza://city/101");
        SecondNewCityActivity city = next(from, SecondNewCityActivity.class);
        waitUntil("the city's restaurants", () -> texts(decor(city)).contains("四季烤鸭店"));
        // clickable climbs from the shown text to the nearest shown ancestor with a click
        // listener, because the text view itself may not be the view that handles the tap.
        clickable(decor(city), "四季烤鸭店").performClick();
        RestaurantActivity rest = next(city, RestaurantActivity.class);
        waitUntil("the restaurant", () -> texts(decor(rest)).contains("北京烤鸭"));

        click(rest, R.id.rest_fav_button);
        waitUntil("the fav toast", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(decor(Robolectric.buildActivity(FavListActivity.class).setup().get())).contains("四季烤鸭店"));

        ((ListView) rest.findViewById(R.id.listview)).performItemClick(null, 2, 0);
        DishDetailActivity dish = next(rest, DishDetailActivity.class);
        waitUntil("the dish", () -> texts(decor(dish)).contains("北京烤鸭"));
        click(dish, R.id.dish_back_button);
        assertTrue(dish.isFinishing());
        // Back finishes only the dish screen; the restaurant screen is still alive and still shows
        // its name.
        assertTrue(!rest.isFinishing() && texts(decor(rest)).contains("四季烤鸭店"));
    }
}
