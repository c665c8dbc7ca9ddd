/*
 * Static wrappers that pass game analytics to TalkingData: lifecycle, account profile, currency
 * charges and rewards, item use, missions and custom events. init, onPause and onResume use the
 * activity stored by initHandle, so initHandle must run before them. Most reporting methods
 * forward their arguments unchanged; the account and event methods convert theirs first.
 */
package com.sdk.tdsdk;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TDHelper
{  
	public static Cocos2dxActivity _activityInstance = null; 
	
	public static void initHandle(Cocos2dxActivity context) {
		_activityInstance = context;
	}	

	public static void onPause() {
		TalkingDataGA.onPause(_activityInstance);
	}
	
	public static void onResume() {
		TalkingDataGA.onResume(_activityInstance);
	}
		
	public static void init(String appId, String channelId)
	{
		TalkingDataGA.init(_activityInstance, appId, channelId);
	}
	
	public static void reportAccountData(int accountType, String accountName, String gameServer, String userId, int level, int age, int gender)
	{			
		TDGAAccount account = TDGAAccount.setAccount(userId);
		account.setAccountName(accountName);
		// accountType is a position in TDGAAccount.AccountType's declared order, so 0 picks the
		// first constant. A value outside the range throws ArrayIndexOutOfBoundsException, and
		// only the fields set above it are applied.
		account.setAccountType(TDGAAccount.AccountType.values()[accountType]);
		account.setLevel(level);
		account.setGameServer(gameServer);
		account.setAge(age);
		// gender is indexed the same way, so a bad value throws only after every other field has
		// been set.
		account.setGender(TDGAAccount.Gender.values()[gender]);	
	}
	
	public static void reportChargeRequest(String orderId, String productId, double currencyAmount, String currencyType, double virtualAmount, String paymentType) {
		TDGAVirtualCurrency.onChargeRequest(orderId, productId, currencyAmount, currencyType, virtualAmount, paymentType);
	}
	
	public static void reportChargeSuccess(String orderId) {
		TDGAVirtualCurrency.onChargeSuccess(orderId);
	}	
	
	public static void reportReward(double virtualAmount, String reason) {		
		TDGAVirtualCurrency.onReward(virtualAmount, reason);
	}	
	
	public static void reportPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
		TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
	}
	
	public static void reportUse(String item, int itemNumber) {
		TDGAItem.onUse(item, itemNumber);
	}
	
	public static void reportMissionBegin(String missionId)
	{
		TDGAMission.onBegin(missionId);
	}	
	
	public static void reportMissionComlete(String missionId)
	{
		TDGAMission.onCompleted(missionId);
	}
	
	public static void reportMissionFailure(String missionId, String cause)
	{
		TDGAMission.onFailed(missionId, cause);
	}
	
	public static void reportEvent(String evtName, String key, String value) {
		// Each event carries exactly one key-value pair; for example ("level", "stage", "3") sends
		// event "level" with {stage=3}.
		Map<String,String> eventData = new HashMap<String,String>();  
		eventData.put(key, value);
		TalkingDataGA.onEvent(evtName, eventData);		
	}	
}
