/*
 * Holds app start until an ArmManager license check finishes: startApp saves the start action and
 * returns true, and onArmResult later runs it on success or finishes the activity on failure. A
 * progress dialog stays up between the request and the callback.
 */
package com.zalbefen.store.arm;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.zalbefen.feature.Constants;
import com.zalbefen.trace.LOG;
import com.skt.arm.ArmListener;
import com.skt.arm.ArmManager;

import mmarket.zalbefen.free.R;

/**
 * 티스토어 스토어 에이전트
 **/

public class TstoreArm extends StoreArm implements ArmListener {
    private ProgressDialog pDlg;
    private ArmManager arm;
    /**
     * Kept from startApp until onArmResult, which runs it only for state 1.
     */
    private Runnable    m_oStartApp = null;

    @Override
    public boolean startApp(Runnable oRunnable) {
        LOG.debug(">> startApp()");
        LOG.debug("++ procStartActivity() check T store ARM");
        m_oStartApp = oRunnable;
        runArmService();
        LOG.debug("-- startApp()");
        return true;
    }

    /**
     * T 스토어에 지정된 서비스를 실행 한다.
     */
    private void runArmService() {
        LOG.debug(">> runArmService()");
        try {
            // Shown before the check starts and dismissed either in the catch below or in
            // onArmResult.
            pDlg = ProgressDialog.show(getActivity(), "Auth", "Authenticate Application");

            arm = null;
            arm = new ArmManager(getActivity());
            arm.setArmListener(this);

            // 서비스 인증
            arm.ARM_Plugin_ExecuteARM(Constants.TSTORE_SALE_APP_ID);
            LOG.debug("++ runArmService()");
        } catch (Exception e) {
            // If starting the check throws, the activity is finished and a toast with the
            // validation error is shown; the start action never runs.
            e.printStackTrace();
            pDlg.dismiss();
            getActivity().finish();
            String strMsg = getActivity().getString(R.string.error_arm_validate_tstore);
            Toast.makeText(getActivity(), strMsg, Toast.LENGTH_LONG).show();
            LOG.debug("-- runArmService() exit app exception");
        }
        LOG.debug("-- runArmService()");
    }

    @Override
    public void onArmResult() {
        LOG.debug(">> onArmResult() arm.nNetState: " + arm.nNetState);
        pDlg.dismiss();
        
        // 1: 인증 성공, 3 / 20: 인증 실패
        switch (arm.nNetState) {
        // Any state other than 1, 3 or 20 only dismisses the dialog, so neither the start action
        // runs nor the activity closes.
        case 1:
            m_oStartApp.run();
            LOG.debug("++ onArmResult() star App. success arm check");
            break;
        case 3:
        case 20:
            getActivity().finish();
            LOG.debug("++ onArmResult() Exit App. fail arm check");
            break;
        }
        
        LOG.debug("-- onArmResult() ");
    }
}
