/*
 * Turns link strings or parsed Uris into screen launches, using three static entry points that
 * share no state. parseUrl is the fullest router. For selreza links it switches on the authority
 * and takes the last path segment as the id. It reads query parameters, and for some routes it
 * also reads the type of the calling context. On http and https it rewrites numeric detail links
 * on one host into selreza links and passes them back through itself. parseUrl2NewTask and
 * parseUri handle fewer routes. Some branches in all three cast the context to Activity, so those
 * routes need an Activity context.
 */
package com.selreza.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selreza.android.MainActivity;
import com.selreza.android.chat.ChatActivity;
import com.selreza.android.city.CitySceneryActivity;
import com.selreza.android.city.MustDishListActivity;
import com.selreza.android.city.NewCityActivity;
import com.selreza.android.city.NewRestListActivity;
import com.selreza.android.city.SecondNewCityActivity;
import com.selreza.android.city.SingleRestListActivity;
import com.selreza.android.list.ListCountryActivity;
import com.selreza.android.list.ListFinishActivity;
import com.selreza.android.list.ListSceneryActivity;
import com.selreza.android.main.CityActivity;
import com.selreza.android.main.CityListActivity;
import com.selreza.android.main.DishDetailActivity;
import com.selreza.android.main.MoreAcitivity;
import com.selreza.android.main.MustDishActivity;
import com.selreza.android.main.PersonShowActivity;
import com.selreza.android.main.RestaurantActivity;
import com.selreza.android.main.ThemeActivity;
import com.selreza.android.main.ThemeDetailActivity;
import com.selreza.android.main.TranslateActivity;
import com.selreza.android.miqilin.MiqilinActivity;
import com.selreza.android.miqilin.MiqilinDetailActivity;
import com.selreza.android.note.AddRestActivity;
import com.selreza.android.note.CommentListActivity;
import com.selreza.android.note.NewRestShowActivity;
import com.selreza.android.note.NoteEditActivity;
import com.selreza.android.note.NoteShowActivity;
import com.selreza.android.note.VipUserActivity;
import com.selreza.android.note.model.NewNoteShowActivity;
import com.selreza.android.note.model.NoteDetailModelItem;
import com.selreza.android.personal.FanListActivity;
import com.selreza.android.search.SearchActivity;
import com.selreza.android.topic.TopicListActivity;
import com.selreza.android.ui.WebViewActivity;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Routes a link to a screen: the selreza scheme is dispatched on its authority, http and https open
 * the web view or are rewritten to selreza links, and any other scheme is handed to the system.
 */
public class UrlConnect {
	/**
	 * Returns false only for an empty url or an unrecognised selreza authority. The http, https and
	 * other-scheme paths always return true, even when nothing could open the link.
	 */
	public static boolean parseUrl(Context mContext, String url) {
		// The result starts true and is cleared in only two places: the empty-url check and the
		// final else of the selreza chain.
		boolean isRight = true;

		if (TextUtils.isEmpty(url)) {
			isRight = false;
		} else {
			// Uri.parse does not validate its input. A string without a scheme gives a null
			// scheme, which fails both scheme tests and falls to the system-intent branch.
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();

			String name = "";
			String fk = "";
			if (!TextUtils.isEmpty(uri.getQueryParameter("name"))) {
				name = uri.getQueryParameter("name");
			}

			if (!TextUtils.isEmpty(uri.getQueryParameter("for"))) {
				fk = uri.getQueryParameter("for");
			}

			if ("selreza".equalsIgnoreCase(scheme)) {
				List<String> path = uri.getPathSegments();
				String from = "";
				if (!TextUtils.isEmpty(uri.getQueryParameter("from"))) {
					from = uri.getQueryParameter("from");
				}
				String type = uri.getAuthority();

                String detailId = "";
                if(path.size()>0){
                    detailId = path.get(path.size() - 1);
                }

				if (type.equals("city")) {
					SecondNewCityActivity.open(mContext, detailId);
                } else if (type.equals("rest")) {
					RestaurantActivity.open(mContext, detailId, from, "");
				} else if(type.equals("restlist")){
					String labelid = "";
					String dttype = "";
					if (!TextUtils.isEmpty(uri.getQueryParameter("labelid"))) {
						labelid = uri.getQueryParameter("labelid");
					}

					if (!TextUtils.isEmpty(uri.getQueryParameter("type"))) {
						dttype = uri.getQueryParameter("type");
					}
					
					// The flags depend on the caller. From MainActivity, local is true and bottom
					// is false. From NewCityActivity, local comes from that screen and bottom is
					// true. From any other context both stay false.
					boolean islocal = false;
					boolean isbottom = false;
					if(mContext instanceof MainActivity){
						islocal = true;
						isbottom = false;
					}else if(mContext instanceof NewCityActivity){
						islocal = ((NewCityActivity) mContext).getIsLocal();
						isbottom = true;
					}
					// Only the exact type value "1" passes true as the fifth argument. A missing
					// or different value passes false.
					if(dttype.equals("1")){
						NewRestListActivity.open(mContext, detailId, labelid,isbottom, true,islocal);
					}else{
						NewRestListActivity.open(mContext, detailId, labelid,isbottom, false,islocal);
					}
				} else if (type.equals("mustdish")) {
					MustDishActivity.open(mContext, detailId);
				} else if (type.equals("urest")) {
					NewRestShowActivity.open(mContext, detailId);
				} else if (type.equals("mustdishlist")) {
					// The local flag is inherited only when the caller is NewCityActivity;
					// otherwise it is false.
					if (mContext instanceof NewCityActivity) {
						boolean islocal = ((NewCityActivity) mContext)
								.getIsLocal();
						MustDishListActivity.open(mContext, detailId,islocal);
					} else {
						MustDishListActivity.open(mContext, detailId, false);
					}
				} else if (type.equals("restrefined")) {
					if (mContext instanceof NewCityActivity) {
						boolean islocal = ((NewCityActivity) mContext)
								.getIsLocal();
						String cityName = ((NewCityActivity) mContext)
								.getCityName();
						// When the caller is NewCityActivity, the title is that screen's city name
						// followed by a fixed suffix. Elsewhere the title is empty. Both cases
						// pass "ct" as the first argument.
						SingleRestListActivity.open(mContext, "ct", cityName
								+ "必去餐厅", detailId, islocal);
					} else {
						SingleRestListActivity.open(mContext, "ct", "",
								detailId, false);
					}
				} else if (type.equals("addrest")) {
					// Unlike the other parameters, cityname is not defaulted, so it is null when
					// absent from the query.
					String cityname = uri.getQueryParameter("cityname");
					uri.getQueryParameter("restname");
					AddRestActivity.open(mContext, detailId, cityname);
				} else if (type.equals("dish")) {
					DishDetailActivity.open(mContext, detailId);
				} else if (type.equals("note")) {
					// Both note routes cast the context to Activity, so a non-Activity context
					// throws ClassCastException here.
					NoteShowActivity.open((Activity) mContext, detailId);
				} else if (type.equals("notev2")) {
					NewNoteShowActivity.open((Activity) mContext, detailId);
				}  else if (type.equals("user")) {
					PersonShowActivity.open(mContext, detailId);
				} else if (type.equals("country")) {
					// The country route passes "city" plus from. The state route passes "StateV1"
					// and no from.
					CityListActivity.open(mContext, "city",
							detailId, from);
				} else if (type.equals("state")) {
					CityListActivity.open(mContext, "StateV1",
							detailId);
				} else if (type.equals("chat")) {
					String urestid = "";
					String restname = "";
					String uname = "";
					// The for parameter picks the chat mode. "fk" opens with the flag only, "jc"
					// passes mode 1, and "jb" passes mode 2. Both jc and jb add urestid, restname
					// and uname, each defaulting to "". Any other value uses the plain open.
					if(fk.equals("fk")){
						ChatActivity.open(mContext, detailId, name,true);
					}else if (fk.equals("jc")) {
						if (!TextUtils.isEmpty(uri.getQueryParameter("urestid"))) {
							urestid = uri
									.getQueryParameter("urestid");
						}
						if (!TextUtils
								.isEmpty(uri.getQueryParameter("restname"))) {
							restname = uri
									.getQueryParameter("restname");
						}
						if (!TextUtils
								.isEmpty(uri.getQueryParameter("uname"))) {
							uname = uri
									.getQueryParameter("uname");
						}
						ChatActivity.open(mContext, detailId, name,true,1,urestid,restname,uname);
					}else if (fk.equals("jb")) {
						if (!TextUtils.isEmpty(uri.getQueryParameter("urestid"))) {
							urestid = uri
									.getQueryParameter("urestid");
						}
						if (!TextUtils
								.isEmpty(uri.getQueryParameter("restname"))) {
							restname = uri
									.getQueryParameter("restname");
						}
						if (!TextUtils
								.isEmpty(uri.getQueryParameter("uname"))) {
							uname = uri
									.getQueryParameter("uname");
						}
						ChatActivity.open(mContext, detailId, name,true,2,urestid,restname,uname);
					}else{
						ChatActivity.open(mContext, detailId, name);
					}
				} else if (type.equals("miqilin")) {
					// Only the id "all" opens anything. Other ids launch nothing, yet parseUrl
					// still returns true.
					if (detailId.equals("all")) {
						ThemeActivity.open(mContext, 1);
					}
				} else if (type.equals("commentlist")) {
					CommentListActivity.open(mContext, detailId);
				} else if (type.equals("user")) {
					PersonShowActivity.open(mContext, detailId);
				} else if (type.equals("noteedit")) {
					NoteDetailModelItem item = new NoteDetailModelItem("#" + detailId + "#", "", "", "");
					NoteEditActivity.open(mContext, item, null);
				} else if(type.equals("topic")){
					// A non-empty id query selects the four-argument overload. Without it, only
					// the path id is passed.
					String id = "";
					if(!TextUtils.isEmpty(uri.getQueryParameter("id"))){
						id = uri.getQueryParameter("id");
					}
					if(TextUtils.isEmpty(id)){
						TopicListActivity.open(mContext, detailId);
					}else{
						TopicListActivity.open(mContext, detailId, "", id);
					}
				} else if (type.equals("inventory")) {
					// Exactly one segment opens the finish list, with the name query as city id;
					// that value may be null. With two or more segments, the second-to-last one
					// decides: "country" or "city" open a screen and anything else opens nothing.
					// With zero segments nothing opens.
					if (path.size()==1) {
						String cityid = uri.getQueryParameter("name");
						ListFinishActivity.open(mContext, detailId,
								cityid,false);
					} else if (path.size() > 1) {
						String detailtype = path.get(path.size() - 2);
						if (detailtype.equals("country")) {
							ListCountryActivity.open(mContext, detailId);
						} else if (detailtype.equals("city")) {
							ListSceneryActivity.open(mContext, detailId);
						}
					}
				} else if (type.equals("Michelin")) {
					if (detailId.equals("all")) {
						ThemeActivity.open(mContext, 1, from);
					} else {
						ThemeDetailActivity.open(mContext, 1, detailId, "",from);
					}
				} else if (type.equals("zc")) {
					if (detailId.equals("all")) {
						ThemeActivity.open(mContext, 2, from);
					} else {
						ThemeDetailActivity.open(mContext, 2, detailId, "",from);
					}
				} else if (type.equals("coffee")) {
					if (detailId.equals("all")) {
						ThemeActivity.open(mContext, 3, from);
					} else {
						ThemeDetailActivity.open(mContext, 3, detailId, "",from);
					}
				} else if (type.equals("etiquette")) {
					// The etiquette route ignores the path and opens a fixed list type with a
					// fixed title.
					CityListActivity.open(mContext, "Eatrite",
							"各国就餐礼仪");
				}else if (type.equals("search")) {
					SearchActivity.open(mContext);
				}else if (type.equals("fans")) {
					// Fans and follow share one screen and differ only in the mode number, 0 or 1.
					FanListActivity.open(mContext,0, detailId);
				}else if (type.equals("follow")) {
					FanListActivity.open(mContext,1, detailId);
				}else if (type.equals("vip")) {
					VipUserActivity.open(mContext);
				}else if (type.equals("setting")) {
					MoreAcitivity.open(mContext);
				}else if (type.equals("translate")) {
					TranslateActivity.open(mContext,detailId);
				}else if(type.equals("mql")){
					MiqilinActivity.open(mContext, "local");
				}else if(type.equals("michelincity")){
					MiqilinDetailActivity.open(mContext, detailId);
				}else if(type.equals("scenery")){
					// As with mustdishlist, the local flag is taken only from a NewCityActivity
					// caller.
					if (mContext instanceof NewCityActivity) {
						boolean islocal = ((NewCityActivity) mContext).getIsLocal();
						CitySceneryActivity.open(mContext, detailId,islocal);
					} else {
						CitySceneryActivity.open(mContext, detailId,false);
					}
				}else {
					// Reaching this branch means no authority matched, which is the one selreza
					// case that returns false.
					isRight = false;
				}
			} else if ("http".equalsIgnoreCase(scheme)||"https".equalsIgnoreCase(scheme)) {
				List<String> path = uri.getPathSegments();
				if (path.size() == 0) {
					WebViewActivity.open(mContext, url, "");
				}else{
					String type = uri.getAuthority();
					
					if(type.equals("www.foodguide.example") && path.size() > 1) {
						String detailType = path.get(0);
						String detailId = path.get(path.size() - 1);
						if (detailType.equals("city") || detailType.equals("rest")
								|| detailType.equals("dish")
								|| detailType.equals("note")||detailType.equals("mustdish")) {
							// The id must consist only of digits. Example: "123a" fails the match
							// and opens the web view instead.
							Pattern p = Pattern.compile("[0-9]*"); 
							if(p.matcher(detailId).matches()){
								// The rebuilt link keeps only the first and last segments and
								// drops the query string.
								String finalUrl = "selreza://" + detailType + "/" + detailId;
								// The rewritten link goes through the selreza branch, so "city"
								// opens SecondNewCityActivity. The recursive result is not passed
								// back.
								parseUrl(mContext, finalUrl);
							}else{
								WebViewActivity.open(mContext, url, "");
							}
						} else {
							WebViewActivity.open(mContext, url, "");
						}
					}else{
						WebViewActivity.open(mContext, url, "");
					}
				}
			} else {
				// Other schemes, such as tel or mailto, and links without a scheme are handed to
				// ACTION_VIEW. Any exception, including no app to handle the link, is swallowed.
				try {
					Intent it = new Intent("android.intent.action.VIEW", uri);
					mContext.startActivity(it);
				}catch(Exception e){
					
				}
			}
		}
		return isRight;
	}
	
	/**
	 * Opens the matching screen in a new task. Every non-selreza scheme, not only http, goes to the
	 * web view, and unknown selreza authorities do nothing.
	 */
	public static void parseUrl2NewTask(Context mContext, String url) {
		// An empty or null url returns without launching anything.
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();

			// Name is the only query parameter read here, and only the chat route uses it.
			String name = "";
			if (!TextUtils.isEmpty(uri.getQueryParameter("name"))) {
				name = uri.getQueryParameter("name");
			}

			if ("selreza".equalsIgnoreCase(scheme)) {
				List<String> path = uri.getPathSegments();
				String type = uri.getAuthority();
				// With no path segment the id stays "".
				String detailId = "";
				if (path.size() > 0) {
					detailId = path.get(path.size() - 1);
				}

				// Here city opens CityActivity rather than SecondNewCityActivity, and no from
				// value is passed on any route.
				if (type.equals("city")) {
					CityActivity.open2NewTask(mContext, detailId);
				} else if (type.equals("rest")) {
					RestaurantActivity.open2NewTask(mContext, detailId);
				} else if (type.equals("dish")) {
					DishDetailActivity.open2NewTask(mContext, detailId);
				} else if (type.equals("note")) {
					// The note and user routes cast the context to Activity, so they need an
					// Activity caller.
					NoteShowActivity.open2NewTask((Activity)mContext, detailId);
				} else if (type.equals("user")) {
					PersonShowActivity.open2NewTask((Activity)mContext, detailId);
				} else if (type.equals("country")) {
					CityListActivity.open2NewTask(mContext, "city",
							detailId);
				} else if (type.equals("state")) {
					CityListActivity.open2NewTask(mContext, "StateV1",
							detailId);
				} else if(type.equals("chat")){
					ChatActivity.open2NewTask(mContext, detailId, name);
				}else if (type.equals("commentlist")) {
					// This route opens the comment list with an empty string and true, which
					// parseUrl does not pass.
					CommentListActivity.open2NewTask(mContext, detailId, "", true);
				} else if (type.equals("topic")) {
					// The topic overload choice mirrors parseUrl: a non-empty id query adds "" and
					// that id.
					String id = "";
					if(!TextUtils.isEmpty(uri.getQueryParameter("id"))){
						id = uri.getQueryParameter("id");
					}
					if(TextUtils.isEmpty(id)){
						TopicListActivity.open2NewTask(mContext, detailId);
					}else{
						TopicListActivity.open2NewTask(mContext, detailId, "", id);
					}
				}
			} else {
				// Because anything other than selreza lands here, including tel links and a null
				// scheme, each one is loaded in the web view.
				WebViewActivity.open(mContext, url, "");
			}
		}
	}
	
	
	/**
	 * Takes an already parsed Uri and handles only the selreza scheme, ignoring all others. Here
	 * city opens CityActivity and country uses "ListCountry", unlike in parseUrl.
	 */
	public static void parseUri(Context mContext, Uri uri) {
		// The uri must be non-null, since getScheme is called on it directly.
		String scheme = uri.getScheme();

		if ("selreza".equalsIgnoreCase(scheme)) {
			List<String> path = uri.getPathSegments();
			// From defaults to "" and is forwarded only by the city, rest, country and theme
			// routes.
			String from = "";
			if (!TextUtils.isEmpty(uri.getQueryParameter("from"))) {
				from = uri.getQueryParameter("from");
			}
			String type = uri.getAuthority();
			// With no path segment the id stays "".
			String detailId = "";
			if (path.size() > 0) {
				detailId = path.get(path.size() - 1);
			}

			if (type.equals("city")) {
				CityActivity.open(mContext, detailId, from);
			} else if (type.equals("rest")) {
				// The rest, dish, note, user and state routes call the same openers as parseUrl.
				RestaurantActivity.open(mContext, detailId, from, "");
			} else if (type.equals("dish")) {
				DishDetailActivity.open(mContext, detailId);
			} else if (type.equals("note")) {
				NoteShowActivity.open((Activity)mContext, detailId);
			} else if (type.equals("user")) {
				PersonShowActivity.open(mContext, detailId);
			} else if (type.equals("country")) {
				CityListActivity.open(mContext, "ListCountry",
						detailId, from);
			} else if (type.equals("state")) {
				CityListActivity.open(mContext, "StateV1",
						detailId);
			} else if (type.equals("Michelin")) {
				// The theme numbers and the "all" rule match parseUrl: 1 Michelin, 2 zc, 3 coffee.
				if (detailId.equals("all")) {
					ThemeActivity.open(mContext, 1, from);
				} else {
					ThemeDetailActivity.open(mContext, 1, detailId, "",from);
				}
			} else if (type.equals("zc")) {
				if (detailId.equals("all")) {
					ThemeActivity.open(mContext, 2, from);
				} else {
					ThemeDetailActivity.open(mContext, 2, detailId, "",from);
				}
			} else if (type.equals("coffee")) {
				if (detailId.equals("all")) {
					ThemeActivity.open(mContext, 3, from);
				} else {
					ThemeDetailActivity.open(mContext, 3, detailId, "",from);
				}
			}
		}
	}

}
