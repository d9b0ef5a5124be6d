/*
 * Runs one in-app purchase through IABLib and finishes with a result Intent for the launching
 * caller. onCreate presets a RESULT_CANCELED result, creates the library and first asks whether
 * the product id from the "pid" extra is already owned. IABLib calls onIABPreExecute and
 * onIABPostExecute around each request, and the latter parses the nested string list into codes
 * for onResponseIap. That method finishes with success, chains a purchase request when the check
 * answers result 1 and reason 13, or finishes with the codes as an error. m_strPid carries the
 * product id across that chain and into the result extras.
 */
package com.zalbefen.store.iap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zalbefen.feature.BuildFeature;
import com.zalbefen.feature.Constants;
import com.zalbefen.trace.LOG;
import com.telmeza.iab.IABLib;
import com.telmeza.iab.IABListener;

import java.util.ArrayList;

import mmarket.zalbefen.free.R;

public class IAPQiipActivity extends Activity implements IABListener{
	// =============================================================
	// Constants
	// =============================================================
	// IAP
	protected static final int IAP_PURCHASE_ITEM		= 0x101;
	/**
	 * Request types; getIAPReqNo maps the library's API names to them and they go back to the
	 * caller as res_type. doPurchaceIAP only ever issues the purchase and the single-item check.
	 */
	protected static final int IAP_CANCEL_PAY_MONTHLY	= 0x102;
	protected static final int IAP_AOUTH_ONE_ITEM		= 0x103;
	protected static final int IAP_AOUTH_ITEMS			= 0x104;	
	
	// =============================================================
	// Member
	// =============================================================
	private IABLib m_oIAB = null; // IAP library
	/**
	 * Id of the request in flight; reused for the purchase that follows a failed ownership check
	 * and written back as the "pid" extra.
	 */
	private String m_strPid = null;
	/**
	 * Created whenever a request starts and dismissed when its result arrives.
	 */
	private ProgressDialog m_oProgress = null;

	
	// =============================================================
	// Android Life Cycle
	// =============================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG.debug(">> onCreate()");
		// Default result: if the activity closes without reaching finishActivityFromSuccess, for
		// example by Back, IAPQiip.onResponse sees RESULT_CANCELED and reports nothing.
		setResult(RESULT_CANCELED);
		// 0. IAB setting 
		readIAP();
		// 1. 전달받은 데이터
		String strPid = getIntent().getStringExtra("pid");
		// The flow always begins with the ownership check; a purchase is requested only from
		// onResponseIap.
		LOG.debug("++ strPid:"+strPid);
		// 2. IAP 시작
		doPurchaceIAP(IAP_AOUTH_ONE_ITEM, strPid);
		LOG.debug("-- onCreate()");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing the library here covers every way the activity ends, including the finish()
		// after a result.
		LOG.debug(">> onDestroy()");
		// IAP
		destoryIAP();
		LOG.debug("-- onDestroy()");
	}

	// =============================================================
	// Private
	// =============================================================
	// IAP *********************************************************
	private void readIAP() {
		m_oIAB = new IABLib(this, this);
	}

	private void destoryIAP() {
		// Null only if onCreate never reached readIAP.
		if (m_oIAB != null) {
			m_oIAB.releaseIAB();
		}
	}

	/**
	 * Records the id before issuing the request so the later callback can reuse it; any type other
	 * than the two handled below issues nothing.
	 */
	private void doPurchaceIAP(int nType, String strPid) {
		LOG.debug(">> doPurchaceIAP()");
		// 1. 현재 구매중인 아이템을 저장
		m_strPid = strPid;
		LOG.debug("BuildFeature.QIIP_IAP_TEST:"+BuildFeature.QIIP_IAP_TEST+" ,Constants.QIIP_FREE_APP_ID:"
				+Constants.QIIP_FREE_APP_ID+" ,strPid:"+strPid);
		// 2. IAP실행
		if(nType == IAP_PURCHASE_ITEM) {
			// 결제 요청
			LOG.debug("++ doPurchaceIAP() Type: IAP_PURCHASE_ITEM");
			m_oIAB.purchaseItem(BuildFeature.QIIP_IAP_TEST, Constants.QIIP_FREE_APP_ID, strPid);
		} else if(nType == IAP_AOUTH_ONE_ITEM) {
			// 이전에 결제 했는지 여부 확인
			LOG.debug("++ doPurchaceIAP() Type: IAP_AOUTH_ONE_ITEM");
			m_oIAB.authOneItem(BuildFeature.QIIP_IAP_TEST, Constants.QIIP_FREE_APP_ID, strPid);
		}
		LOG.debug("-- doPurchaceIAP()");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onIABPostExecute(Object result) {
		LOG.debug(">> onIABPostExecute()");
		// Closed first, before any parsing, so the dialog is gone whatever the outcome.
		dismissDialog();
		String strReturnMsg = "";
		
		// -------------------------------------------------------------------------------
		// 결제 결과를 분석한다.
		// -------------------------------------------------------------------------------
		boolean bResult = false;
		// These stay -1 when result is null, which sends onResponseIap to its default error
		// branch.
		int nApiNo = -1;
		int nResultCode = -1;
		int nResonCode = -1;
		String strErrMsg = null;
		String pid  = null;
		// 1. ResultObjest
		ArrayList<ArrayList<String>> curResult = (ArrayList<ArrayList<String>>) result;
		// 2. ResultObjest NULL 체크
		if (curResult != null) {
			// The first row must hold at least four entries (API name, result code, status code,
			// message); the codes go through Integer.parseInt, so non-numeric text throws
			// NumberFormatException.
			LOG.debug("++ onIABPostExecute() 1");
			// 3. Result Object 의 첫번째 Row 는 전처리 결과값이다.
			//    첫번째 결과값에서 API 명과 처리 결과값을 파라미터로 받는다.

			ArrayList<String> firstRow = curResult.get(0);
			LOG.debug("++ onIABPostExecute() 2");
			String api = firstRow.get(0);
			int resultCode = Integer.parseInt(firstRow.get(1));
			int statusCode = Integer.parseInt(firstRow.get(2));
			String msg = firstRow.get(3);
			// An unknown API name maps to -1, which matches no case below and takes the default
			// branch of onResponseIap.
			nApiNo = getIAPReqNo(api);
			nResultCode = resultCode;
			nResonCode = statusCode;
			strErrMsg = msg;
			LOG.debug("++ onIABPostExecute() API: "+api+" resultCode: "+resultCode+" statusCode: "+statusCode+" msg: "+msg);
			// 4. 결과값이 성공(resultCode=0, statusCode=0)이 아닌 경우 진입한다.  
			if (resultCode != 0 || statusCode != 0) {
				// Any non-zero code leaves bResult false; onResponseIap then picks between
				// chaining a purchase and reporting an error using the first row's codes.
				LOG.debug("++ onIABPostExecute() 결과값이 성공(resultCode=0, statusCode=0)이 아닌 경우 진입한다.  ");
				strReturnMsg = "IAB response error!!!\n" + "resultCode: " + resultCode + "\n" + "statusCode: " + statusCode;
				// Status 8001 only adds a note to the logged text; it is otherwise handled like
				// any other failure.
				if (statusCode == 8001){
					strReturnMsg = strReturnMsg + "\n* Mac Address을  qiip dev site에 등록해 주세요.";

				}
				dispalyResultToLog(1, strReturnMsg);
			} else {
				// 5. 결과값이 성공(resultCode=0, statusCode=0)인 경우 진입한다.
				//    상세 결과값은 두번째 리스트의 데이터를 사용한다.
				//    각자 연동한 API에 따라 각각의 데이터를 표시한다.
				LOG.debug("++ onIABPostExecute() 3");
				LOG.debug("++ onIABPostExecute() 3 API: "+api);
				// A successful answer has a second row whose layout depends on the API; each case
				// reads a fixed number of entries from it.
				switch(nApiNo){
				case IAP_PURCHASE_ITEM:
					// 구매요청 결과
					ArrayList<String> second = curResult.get(1);
				    LOG.debug("IAB response requestPurchase!!!");
				    LOG.debug("paymentMethod : " + second.get(0));
				    LOG.debug("bifResultCode : " + second.get(1));
				    LOG.debug("bifReasonCode : " + second.get(2));
					strReturnMsg = "IAB response requestPurchase!!!\n" + "paymentMethod : "
							+ second.get(0) + "\n" + "bifResultCode : "
							+ second.get(1) + "\n" + "bifReasonCode : "
							+ second.get(2);
					bResult = true;
					// For purchases the codes are replaced from the second row: its first field
					// becomes nResultCode, which onResponseIap requires to be 0, and its second
					// becomes nResonCode.
					nResultCode = Integer.parseInt(second.get(0));
					nResonCode = Integer.parseInt(second.get(1));
					break;
					
				case IAP_CANCEL_PAY_MONTHLY:
					// 구독 해지
				    ArrayList<String> second_list = curResult.get(1);
				    LOG.debug("IAB response monthlyWithdraw!!!");
				    LOG.debug("paymentMethod : " + second_list.get(0));
				    LOG.debug("bifResultCode : " + second_list.get(1));
				    LOG.debug("bifReasonCode : " + second_list.get(2));
					strReturnMsg = "IAB response monthlyWithdraw!!!\n" + "paymentMethod : "
							+ second_list.get(0) + "\n" + "bifResultCode : "
							+ second_list.get(1) + "\n" + "bifReasonCode : "
							+ second_list.get(2);
					// Withdrawal counts as success only when the second row's first field parses
					// to 0.
					if(Integer.parseInt(second_list.get(0)) == 0)
						bResult = true;
					break;
					
				case IAP_AOUTH_ONE_ITEM:
					// 이전 결제 여부 확인
					ArrayList<String> second_oneitem = curResult.get(1);
				    LOG.debug("IAB response useItem!!!");
				    LOG.debug("pId : " + second_oneitem.get(0));
				    LOG.debug("currentCount : " + second_oneitem.get(1));
				    LOG.debug("2??? : " + second_oneitem.get(2));
				    LOG.debug("3??? : " + second_oneitem.get(3));
					strReturnMsg = "IAB response useItem!!!\n" + "pId : "
							+ second_oneitem.get(0) + "\n" + "currentCount : "
							+ second_oneitem.get(1);
					bResult = true;
					// The id reported by the library is only logged; the result Intent carries
					// m_strPid.
					pid  = String.valueOf(second_oneitem.get(0));
					break;
					
				// This case only logs; bResult stays false and onResponseIap treats the type as an
				// error.
				case IAP_AOUTH_ITEMS:
					// 모든 결제 여부 확인
				    ArrayList<String> second_items = curResult.get(1);
				    LOG.debug("IAB response authItem!!!");
				    LOG.debug("productId : " + second_items.get(0));
				    LOG.debug("productName : " + second_items.get(1));
				    LOG.debug("useTerm : " + second_items.get(2));
				    LOG.debug("endDate : " + second_items.get(3));
					strReturnMsg = "IAB response authItem!!!\n" + "productId : "
							+ second_items.get(0) + "\n" + "productName : "
							+ second_items.get(1) + "\n" + "useTerm : "
							+ second_items.get(2) + "\n" + "endDate : "
							+ second_items.get(3);
					break;
				}
				
				dispalyResultToLog(1, strReturnMsg);
			}
			
		} else {
			Log.e("@@@", "IAB response failed!!!");
		}
		// Called on every path, including a null result.
		onResponseIap(bResult, nApiNo, nResultCode, nResonCode, pid, strErrMsg);
		LOG.debug("-- onIABPostExecute() End");
	}


	@Override
	public void onIABPreExecute() {
		LOG.debug(">> onIABPreExecute()");
		// Runs before each library request, so the chained purchase shows a fresh dialog after the
		// check's dialog was dismissed.
		showProgressDialog();
		LOG.debug(">> onIABPreExecute()");
	}

	// 구매 요청에 대한 결과
	protected void onResponseIap(boolean bResult, int nReqTyp, int nResultCode, int nResonCode, String pid, String msg) {
		LOG.debug(">> onResponseIap() PID: "+pid);
		LOG.debug("++ onResponseIap() Result: "+bResult+" Type: "+nReqTyp+" ResultCode: "+nResultCode+" ResonCode: "+nResonCode);
		boolean bError = false;
		switch(nReqTyp) {
		case IAP_AOUTH_ONE_ITEM: // IAP_AOUTH_ONE_ITEM 결과가 성공(resultCode=0, statusCode=0)이 아닌 경우 astResultCode=1,astReasonCode=13일 경우에만 구매 요청
			// A successful check means the product is already owned and is reported as a success.
			if(bResult) {
				// 이전에 구매 이력이 있는 경우
				LOG.debug("++ onResponseIap() PID: "+pid+"이전에 구매 이력이 있음");
				LOG.debug("++ onResponseIap() PID: "+pid+" 구매 성공");
				completedIAP(nReqTyp, true, nResultCode, nResonCode);
			} else {
				// 이전에 구매 이력이 없는 경우
				LOG.debug("++ onResponseIap() PID: "+pid+" RES_CODE: "+nResonCode+" MSG: "+msg);
				LOG.debug("++ onResponseIap() PID: "+pid+"구매 요청");
				// Example: the check answers result 1, status 13, so bResult is false and the same
				// id is requested for purchase, keeping the activity open; answering 1 and 5
				// instead finishes with error_value 1 and error_code 5.
				if (nResultCode == 1 && nResonCode == 13) { 
					if(m_strPid != null) {
						LOG.debug("++ onResponseIap() PID: "+m_strPid+" 구매 요청");
						doPurchaceIAP(IAP_PURCHASE_ITEM, m_strPid);
					}
				} else
					bError = true;
			}
			break;
		case IAP_PURCHASE_ITEM: // IAP_PURCHASE_ITEM 결과가 성공(resultCode=0)이면
			if(bResult) {
				// Success needs bResult and an nResultCode of 0, the value taken from the second
				// row in onIABPostExecute.
				if (nResultCode == 0) {
					LOG.debug("++ onResponseIap() PID: "+pid+" 구매 성공");
					completedIAP(nReqTyp, true, nResultCode, nResonCode);
				}
			} else {
				bError = true;
				LOG.debug("++ onResponseIap() PID: "+pid+"구매 요청 실패");
			}
			break;
		// Covers the -1 type from a null result or unknown API name, plus withdrawal and all-items
		// answers.
		default:
			LOG.debug("++ onResponseIap() PID: "+pid+"구매 요청 실패");
			bError = true;
			break;
		}
		// Errors leave through the same finishing path, carrying the raw codes.
		if(bError) {
			completedIAP(nReqTyp, false, nResultCode, nResonCode);
		}
		LOG.debug("-- onResponseIap() PID: "+pid);
	}
	
	// =============================================================
	// Private
	// =============================================================
	private void completedIAP(int nResType, boolean bReuslt, int nResultCode, int nResonCode) {
		// Success is written as -1, -1, the error_value marker IAPQiip.onResponse reads as
		// success; failures pass their codes through unchanged.
		if(bReuslt)	{
			finishActivityFromSuccess(nResType, -1, -1);
		} else { 
			finishActivityFromSuccess(nResType, nResultCode, nResonCode);
		}
	}
	
	// 성공
	private void finishActivityFromSuccess(int nResType, int nErrorValue, int nErrorCode) {
		LOG.debug(">> finishActivityFromSuccess()");
		// Keeps a result from being set again after finish() has already been called.
		if(!isFinishing()) {
			Intent oIntent = new Intent();
			oIntent.putExtra("pid", m_strPid);
			oIntent.putExtra("res_type", nResType);
			oIntent.putExtra("error_value", nErrorValue);
			oIntent.putExtra("error_code", nErrorCode);
			setResult(RESULT_OK, oIntent);
			finish();
		}
		LOG.debug("-- finishActivityFromSuccess()");
	}

	// 실패 
	@SuppressWarnings("unused")
	private void finishActivityFromError() {
		LOG.debug(">> finishActivityFromError()");
		finish();
		LOG.debug("-- finishActivityFromError()");
	}

	
	/**
	 * Exact, case-sensitive match on the library's API names; anything else, including null,
	 * returns -1.
	 */
	private int getIAPReqNo(String strApi) {
		int nResult = -1;
		if("purchaseItem".equals(strApi)) {
			nResult = IAP_PURCHASE_ITEM;
		} else if("cancelPayMonthly".equals(strApi)) {
			nResult = IAP_CANCEL_PAY_MONTHLY;
		} else if("authOneItem".equals(strApi)) {
			nResult = IAP_AOUTH_ONE_ITEM;
		} else if("authItems".equals(strApi)) {
			nResult = IAP_AOUTH_ITEMS;
		} 
		return nResult;
	}

	/**
	 * Only logs; the header defaults to [REQUEST] for types other than -1, 0 and 1, and every call
	 * here passes 1.
	 */
	private void dispalyResultToLog(int nType, String strMsg) {
		LOG.debug(">> dispalyResult()");
		String header = "[REQUEST] \n";
		switch (nType) {
		case -1:
			header = "[ERROR] \n";
			break;
		case 0:
			header = "[REQUEST] \n";
			break;
		case 1:
			header = "[RESPONSE] \n";
			break;
		}
		LOG.debug("-- dispalyResult() Response Message: "+header);
		LOG.debug("-- dispalyResult() Response Message: "+strMsg);
	}
	
	// =============================================================
	// Progress dialog
	// =============================================================   
	private void showProgressDialog() {
		LOG.debug(">> showProgressDialog()");
		// No dialog is created once the activity is finishing; m_oProgress then keeps its previous
		// value.
		if(!IAPQiipActivity.this.isFinishing()) {
			m_oProgress = new ProgressDialog(this);
			m_oProgress.setMessage(getString(R.string.popup_message_wait));
			m_oProgress.setIndeterminate(true);
			// Cancelling only closes the dialog; the request keeps running and onIABPostExecute
			// still finishes the activity.
			m_oProgress.setCancelable(true);
			m_oProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			m_oProgress.show();
			LOG.debug("++ showProgressDialog() show dialog");
		}
		LOG.debug("-- showProgressDialog()");
	}

	private void dismissDialog() {
		LOG.debug(">> dismissDialog()");
		// isShowing skips a dialog the user already cancelled, and the null check covers one never
		// created.
		if (m_oProgress != null && m_oProgress.isShowing()) {
			m_oProgress.dismiss();
		}
		LOG.debug("-- dismissDialog()");
	}
}
