/*
 * Chooses the store-specific gate that app start must pass through, based on the package name.
 * getInstance returns a TstoreArm when the name equals Constants.PACKNAME_TSTORE_SALE and a plain
 * StoreArm otherwise, and stores the activity in a static field that subclasses read through
 * getActivity.
 */
package com.zalbefen.store.arm;

import android.app.Activity;
import android.content.Context;

import com.zalbefen.feature.Constants;

/**
 * ARM 관련 스토어별 처리를 위한 클래스
 **/

public class StoreArm {
    private static final int STORE_FREE         = 0x1000;
    private static final int STORE_TSTORE_ARM   = 0x1001;
    
    private static Activity s_oContext = null;
    /**
     * 인스턴스 얻기
     */
    public static StoreArm getInstance(Activity context) {
        StoreArm oStore = null;
        
        int nIndex = getStoreIndex(context);
        s_oContext = context;
        
        switch (nIndex) {
        case STORE_TSTORE_ARM:
            oStore = new TstoreArm();
            break;
        case STORE_FREE:
        default:
            oStore = new StoreArm();
            break;
        }
        
        return oStore;
    }
    

    /**
     * Runs the start action at once on the caller's thread and returns false, meaning no check is
     * pending.
     */
    public boolean startApp(Runnable p_oRunnable) {
        p_oRunnable.run();
        return false;
    }

    protected Activity getActivity() {
        return s_oContext;
    }
    
    /**
     * 현재 Store 얻기
     */
    private static int getStoreIndex(Context context) {
        String strPackageName = context.getPackageName();
        return Constants.PACKNAME_TSTORE_SALE.equals(strPackageName) ? STORE_TSTORE_ARM : STORE_FREE;
    }
}
