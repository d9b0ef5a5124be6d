/*
 * Runs one in-app item check and, when needed, a purchase through IAPLib, then returns the outcome
 * to the calling activity. onCreate configures the library with mClientListener, reads the item id
 * from the launch intent and starts an ownership query behind a cancelable progress dialog. The
 * listener's callbacks drive everything after that. An ownership answer or a finished purchase
 * returns RESULT_OK with extras, and error code 2007 dismisses the dialog and opens the purchase
 * dialog. Other errors also return RESULT_OK, tagged RES_TYPE_ERROR, while every cancel path
 * finishes with the RESULT_CANCELED set at startup. PID is the shared state read by the query, the
 * purchase and the result.
 */
package com.zalbefen.store.iap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.feelingk.iap.IAPActivity;
import com.feelingk.iap.IAPLib;
import com.feelingk.iap.IAPLibSetting;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;
import com.zalbefen.feature.Constants;
import com.zalbefen.trace.LOG;

import mmarket.zalbefen.free.R;

public class IAPTstoreActivity extends IAPActivity {
    /* variables */
    String AppID = Constants.TSTORE_FREE_APP_ID;
    /**
     * Item id sent to the store. It stays empty if the intent has no extras, and becomes null if
     * the extras lack a "pid" key, since Bundle.getString returns null then.
     */
    String PID = "";
    String BP_IP = null;
    int BP_Port = 0;
    String pName = null;
    String pTid = null;
    String pBpinfo = null;
    int m_nReqType = -1;

    // TStore 상품 요청타입
    public static final int REQ_TYPE_IS_PURCHASED = 256;
    public static final int REQ_TYPE_PURCHASE = 257;

    // TStore 상품 결과타입
    public static final int RES_TYPE_IS_PURCHASED = 512;
    public static final int RES_TYPE_PURCHASE = 513;
    public static final int RES_TYPE_ERROR = 665;

    // TStore purchase error
    public static final int RESON_DLG_ERROR = 2304;
    public static final int RESON_CANCEL = 2304;

    /**
     * Only dialog this activity shows; dismissDialog checks it for null because showProgressDialog
     * skips creating it while the activity is finishing.
     */
    private ProgressDialog m_oProgress = null;

    /*
     * (non-Javadoc)
     * @see com.feelingk.iap.IAPActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default result, so any path that finishes without finishActivityFromSuccess, such as a
        // cancel or a dialog error, reports RESULT_CANCELED to the caller.
        setResult(Activity.RESULT_CANCELED);

        IAPLibSetting setting = new IAPLibSetting();
        setting.AppID = AppID;
        setting.BP_IP = BP_IP ;
        setting.BP_Port = BP_Port;
        setting.ClientListener = mClientListener;

        // IAPLib Init
        IAPLibInit(setting);

        // PID must be read before the query starts, because sendItemAuth is given PID directly.
        initOrder();
        procPurchesOrder(REQ_TYPE_IS_PURCHASED);
    }

    private void initOrder() {
        Bundle oBundle = getIntent().getExtras();
        if (oBundle != null) {
            PID = oBundle.getString("pid");
        }
    }

    // 상품조회, 구매
    private void procPurchesOrder(int nType) {
        if (nType == REQ_TYPE_IS_PURCHASED) {
            m_nReqType = REQ_TYPE_IS_PURCHASED;
            showProgressDialog();
            sendItemAuth(PID);
        } else {
            // Reached only from the onError branch for code 2007, after the progress dialog has
            // been dismissed.
            popPurchaseDlg(PID,
                           null,
                           null,
                           null);
        }
    }

    private void showProgressDialog() {
        LOG.debug(">> showProgressDialog()");
        if (!this.isFinishing()) {
            m_oProgress = new ProgressDialog(this);
            m_oProgress.setMessage(getString(R.string.progress_wait));
            m_oProgress.setIndeterminate(true);
            // Backing out of the wait dialog cancels the whole flow through
            // finishActivityFromError, which leaves the RESULT_CANCELED result in place.
            m_oProgress.setCancelable(true);
            m_oProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finishActivityFromError(RESON_CANCEL);
                }
            });
            m_oProgress.show();
            LOG.debug("++ showProgressDialog() show dialog");
        }
        LOG.debug("-- showProgressDialog()");
    }

    private void dismissDialog() {
        LOG.debug(">> dismissDialog()");
        if (m_oProgress != null && m_oProgress.isShowing()) {
            m_oProgress.dismiss();
        }
        LOG.debug("-- dismissDialog()");
    }

    /**
     * Packs the outcome into result extras. On a query or purchase success both error fields carry
     * Activity.RESULT_OK (-1), while onError(2001, 5) gives res_type 665, error_value 2001 and
     * error_code 5.
     */
    private void finishActivityFromSuccess(int nResType, int nErrorValue, int nErrorCode) {
        LOG.debug(">> finishActivityFromSuccess()");
        dismissDialog();
        // The isFinishing guard keeps the first outcome: once a cancel or an earlier result has
        // called finish, a late callback cannot replace the result.
        if (!this.isFinishing()) {
            Intent intent = new Intent();
            intent.putExtra("pid", PID);
            intent.putExtra("res_type", nResType);
            intent.putExtra("error_value", nErrorValue);
            intent.putExtra("error_code", nErrorCode);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        LOG.debug("-- finishActivityFromSuccess()");
    }

    /**
     * nReson is only logged and adds no extras; the result stays the RESULT_CANCELED from onCreate
     * unless a success result was already set.
     */
    private void finishActivityFromError(int nReson) {
        LOG.debug(">> finishActivityFromError() Reson: " + nReson);
        dismissDialog();
        finish();
        LOG.debug("-- finishActivityFromError() Reson: " + nReson);
    }

    /*
    * Interface
    */
    IAPLib.OnClientListener mClientListener = new IAPLib.OnClientListener() {
        // 정액제 구매상품,이용내역 조회 완료
        public Boolean onItemQueryComplete() {
            LOG.debug(">> onItemQueryComplete()");
            return true;
        }

        // 구매 완료
        public void onItemPurchaseComplete() {
            LOG.debug(">> onItemPurchaseComplete()");
            finishActivityFromSuccess(RES_TYPE_PURCHASE, Activity.RESULT_OK, Activity.RESULT_OK);
        }

        // 정액제 구매상품,이용내역 조회 완료
        public void onWholeQuery(ItemAuth[] items) {
            LOG.debug(">> onWholeQuery()");
            LOG.debug("-- onWholeQuery()");
        }

        // 정액제 구매내역 조회 결과
        public void onItemUseQuery(ItemUse item) {
            LOG.debug(">> onItemUseQuery()");
            LOG.debug("-- onItemUseQuery()");
        }

        // 구매상품조회 완료
        public void onItemAuthInfo(ItemAuthInfo itemAuth) {
            LOG.debug(">> onItemAuthInfo()");

            String strOut = "";

            strOut += PID + " : " + itemAuth.pCount + " : " + new String(itemAuth.pExpireDate);
            LOG.debug("++ onItemAuthInfo() strOut: " + strOut);

            if (itemAuth.pToken != null)
                LOG.info("IAPTstoreActivity", "pToken received");
            // Any ownership answer reaches the caller as RES_TYPE_IS_PURCHASED with no item
            // details; pCount and the expiry date go only to the log.
            finishActivityFromSuccess(RES_TYPE_IS_PURCHASED, Activity.RESULT_OK, Activity.RESULT_OK);
            LOG.debug("-- onItemAuthInfo()");
        }

        // DialogError
        public void onDlgError() {
            LOG.debug(">> onDlgError()");
            finishActivityFromError(RESON_DLG_ERROR);
        }

        // 구매취소 다이얼로그에서 예 선택
        public void onDlgPurchaseCancel() {
            LOG.debug(">> onDlgPurchaseCancel()");
            finishActivityFromError(RESON_CANCEL);
        }

        // 인증/에러/상태 발생
        public void onError(int errorCode, int arg1) {
            LOG.debug(">> onError() errorCode: " + errorCode + " arg1: " + arg1);
            // Codes 1999 through 2003 and 2005 take the same path as the default case; only 2007
            // keeps the activity open and moves on to a purchase.
            switch (errorCode) {
                case 1999:
                case 2000:
                case 2001:
                case 2002:
                case 2003:
                case 2005: {
                    finishActivityFromSuccess(RES_TYPE_ERROR, errorCode, arg1);
                }
                break;

                case 2007: {
                    dismissDialog();
                    procPurchesOrder(REQ_TYPE_PURCHASE);
                }
                break;

                default: {
                    LOG.debug("++ onError() errorCode: " + errorCode + " UNKHOWN");
                    finishActivityFromSuccess(RES_TYPE_ERROR, errorCode, arg1);
                }
            }
            LOG.debug("-- onError() errorCode: " + errorCode);
        }

        public void onJuminNumberDlgCancel() {
            LOG.debug(">> onJuminNumberDlgCancel()");
            finishActivityFromError(RESON_CANCEL);
        }

        public void onDlgAutoPurchaseInfoCancel() {
            LOG.debug(">> onDlgAutoPurchaseInfoCancel()");
            finishActivityFromError(RESON_CANCEL);
        }

        public void onJoinDialogCancel() {
            LOG.debug(">> onJoinDialogCancel()");
            finishActivityFromError(RESON_CANCEL);
        }

        // Only logs; unlike the cancel callbacks it neither dismisses the dialog nor finishes the
        // activity.
        public void onPurchaseDismiss() {
            LOG.debug(">> onPurchaseDismiss()");
        }
    };

    /**
     * The lifecycle overrides only log after calling the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LOG.debug(">> onPause()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LOG.debug(">> onDestroy()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LOG.debug(">> onStop()");
    }
}
