/*
 * Wraps one private SharedPreferences file, named by Constants.PRF_FILE_NAME, for saving and
 * reading string values. getInstance builds a shared instance on first use and keeps it. The
 * constructor is also public, and each instance keeps only the SharedPreferences object, not the
 * context.
 */
package com.zalbefen.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalbefen.feature.Constants;

/**
 * SharedPreferenceクラスをラッピングするユーティリティクラス
 */
public class UtilsSharedPref {

	// ==============================================
	// 定数定義
	// ==============================================

	private static final String PREF_FILE_NAME = Constants.PRF_FILE_NAME;
	

	// ==============================================
	// 静的フィールド定義
	// ==============================================
	
	private static UtilsSharedPref		s_oThis	= null;


	// ==============================================
	// フィールド定義
	// ==============================================

	private SharedPreferences 			m_oPref			= null;


	// ==============================================
	// コンストラクタ
	// ==============================================

	public UtilsSharedPref(Context oContext){
		createSharedPref(oContext);
	}


	// ==============================================
	// 初期化処理等
	// ==============================================

	/**
	 * インスタンス取得
	 * @param oContext コンテキスト
	 * @return インスタンス
	 */
	public static UtilsSharedPref getInstance(Context oContext){

		// Only the context of the first call is used; contexts passed later are ignored.
		if( s_oThis == null ){
			s_oThis = new UtilsSharedPref(oContext);
		}
		return s_oThis;
	}

	/**
	 * SharedPreferencesオブジェクト生成
	 * @param oContext コンテキスト
	 */
	private void createSharedPref(Context oContext){
		// MODE_PRIVATE keeps the file readable only by this app.
		m_oPref = oContext.getSharedPreferences( PREF_FILE_NAME, Context.MODE_PRIVATE );
	}


	// ==============================================
	// パブリックメソッド
	// ==============================================

	/**
	 * 保存
	 * @param strKey	キー
	 * @param strValue	保存値
	 */
	public void save( String strKey, String strValue ){
		SharedPreferences.Editor oEdit = m_oPref.edit();
		oEdit.putString( strKey, strValue );
		// commit writes synchronously and its success flag is ignored, so the calling thread waits
		// until the write ends.
		oEdit.commit();
	}

	/**
	 * 読込み
	 * @param strKey	キー
	 * @return	読み込んだ値
	 * @attention 保存時指定した存在しないキーを指定するとnullが返る
	 */
	public String read( String strKey){
		// A key that holds a non-string value throws ClassCastException here.
		return m_oPref.getString( strKey, null );
	}

}
