/*
 * Fetches the city list: makeRequest first hands a fresh CityChooseRequestModel to requestCache,
 * then sends another one through RequestController with mDataRequestHandler.
 * handleDataRequestTaskMessage later decodes the response bytes as UTF-8 and parses them into that
 * request model. Every message, parsed or not, is then passed on to the base class. open is the
 * static entry other screens use to start it.
 */
package com.selreza.android.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.city.model.CityChooseModelItem;
import com.selreza.android.city.model.CityChooseRequestModel;
import com.selreza.android.request.RequestController;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

public class CityChooseActivity  extends SelrezaBaseActivity {
	private CityChooseModelItem cityList;

	public static void open(Context context) {
		Intent taggedArticlesIntent = new Intent(context,
				CityChooseActivity.class);
		context.startActivity(taggedArticlesIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void handleDataRequestTaskMessage(int what,DataRequestTask task)
	{
		if(task.getModel() instanceof CityChooseRequestModel)
		{    
				// Only message code 2 is parsed; a parse exception is printed and swallowed.
				switch(what)
		        {
		           case 2:
			           CityChooseRequestModel requestModel = (CityChooseRequestModel)task.getModel();
			           try {
						requestModel.parseJson(new String(task.getResponse(),"UTF-8"),task);
						
					} catch (Exception e) {
						e.printStackTrace();
					}

	                   break;
			}	
		}
		super.handleDataRequestTaskMessage(what, task);
		
	}
	public void makeRequest(int model) {
		requestCache(new CityChooseRequestModel());
		int requestMode=0;
		// A model value of 0 selects request mode 0; any other value, such as 3 or -1, selects
		// mode 1.
		if(model==0)
		{
			requestMode=0;
		}else{
			requestMode=1;
		}
		CityChooseRequestModel requestModel = new CityChooseRequestModel();
		RequestController.requestData(requestModel, requestMode, mDataRequestHandler);
	
	}
}
