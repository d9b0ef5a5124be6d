/*
 * Static helpers that hit-test touches against cocos2d sprites and start short actions on them:
 * blinking, jumping with a spin, scaling, fading, and instant moves for pen and eraser selection.
 * Each action method calls runAction and returns at once. Any value it returns is the chosen
 * amount, not the sprite's state after the action.
 */
package com.zalbefen.util;

import android.view.MotionEvent;

import com.zalbefen.paintsketchbook.SpritePos;

import java.util.Random;

import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 *	スプライトの動きに関するロジックを行う
 */
public class SpriteFuntion {

	/**
	 * Read once when the class loads, so the director's window size must already be set when any
	 * method here is first used.
	 */
	static CGSize winSize    = CCDirector.sharedDirector().winSize();
	
	/** タッチ判定 */
	public static boolean checkInOut(CCSprite spTemp, MotionEvent event){

		// Treats the position as the sprite's centre and flips y with winSize.height, because
		// cocos2d measures up from the bottom and touches measure down from the top. With a window
		// height of 800, a sprite at y=100 that is 40 high matches touch y strictly between 680
		// and 720. The content size does not include the node's scale.
		CGPoint posStar         = spTemp.getPosition();
		CGSize  starSize        = spTemp.getContentSize();

		if (posStar.x - starSize.width /2 < event.getX() &&
				posStar.x + starSize.width /2 > event.getX()
				&& winSize.height - posStar.y - starSize.height /2 < event.getY()
				&& winSize.height - posStar.y + starSize.height /2 >event.getY()
				){
			return true;
		}else{
			return false;
		}
	}
	
	/** 星を光らせる */
	public static void ShineStar(CCSprite sp){
		// Two blinks over one second.
		CCBlink action = CCBlink.action(1.0f, 2);
		sp.runAction(action);
	}
	
	/** 画像を移動させる */
	public static CGPoint MoveImage(CCSprite sp){

		Random rnd = new Random();
		
		// The random sign below puts x between -starMoveImagePosX and starMoveImagePosX; y lies
		// from the plus value up to the plus value plus starMoveImagePosY.
		float rn_x = rnd.nextFloat() * SpritePos.starMoveImagePosX; 
		float rn_y = rnd.nextFloat() * SpritePos.starMoveImagePosY + SpritePos.starMoveImagePosYPlusValue;
		
		int   rn_int_x = rnd.nextInt(2);   //0 or 1
		
		CGPoint pos = new CGPoint();

		if( rn_int_x == 0){ pos.x = -rn_x; }
		else              { pos.x = rn_x;  }
		
		pos.y = rn_y;

		// ①ジャンプさせる
		CCIntervalAction action1 = CCJumpBy.action(0.5f,
				pos,SpritePos.starDrawJumpHeight,1);
		
		//　②回転させる
		CCIntervalAction action2 = CCRotateBy.action(0.5f,720);
		
		// ①＋②を同時に実行させる
		CCIntervalAction spawn = CCSpawn.actions(action1,action2);
		// 星を動かすアクションを実行させる。
		sp.runAction(spawn);
	
		// 星を動かした相対位置を返す
		return pos;
	}

	/** 画像のサイズを変更する */
	public static float ChangeSizeImage(CCSprite sp){

		// The factor lies in [0.3, 0.8); CCScaleBy multiplies the current scale, so repeated calls
		// compound.
		float rn_size = 0.3f + new Random().nextFloat() * 0.5f ;
		
		CCIntervalAction action = CCScaleBy.action(0.3f,rn_size);
		sp.runAction(action);
		
		return rn_size;
	}
	
	/** 画像を1.3倍に拡大する */
	public static void ChangeImage(CCSprite sp){
		// Also relative, so two calls give about 1.69 times the starting size.
		CCIntervalAction action = CCScaleBy.action(0.3f,1.3f);
		sp.runAction(action);
	}
	
	/** 表示してる画像をフェードアウトさせる */
	public static void PadeOutImage(CCSprite sp,float fDuration){
		CCIntervalAction action = CCFadeOut.action(fDuration);
		sp.runAction(action);
	}
	
	/** 画像をフェードインさせる */
	public static void PadeInImage(CCSprite sp,float fDuration){
		CCIntervalAction action = CCFadeIn.action(fDuration);
		sp.runAction(action);
	}
	
	/** colorState:0=ペン選択時、それ以外=消しゴム選択時 */
	public static void color_select_befor(CCSprite sp,int colorState){

		// A duration of 0 makes the move immediate. With the centre as the position, y=halifHeight
		// puts the bottom edge on y=0; for example, a height of 100 and a pen offset of 30 give
		// y=20.
		float  halifHeight = sp.getContentSize().height/2;  //画像の高さの半分
		
		CGPoint pos = new CGPoint();
		pos.x = sp.getPosition().x;
		
		if( colorState == 0 ){
			//中心位置から選択した時用の位置にする
			pos.y = halifHeight - SpritePos.colorPenUpDownHeight;
		}else{
			//中心位置から選択した時用の位置にする
			pos.y = halifHeight - SpritePos.colorEraserUpDownHeight;
		}
		
		// 選択した画像を移動させる
		CCIntervalAction action1 = CCMoveTo.action(0.0F,pos);

		sp.runAction(action1);
	}
	
	public static void color_select_aftor(CCSprite sp,int colorState){

		float  halifHeight = sp.getContentSize().height/2;  //画像の高さの半分
		
		CGPoint pos = new CGPoint();
		pos.x = sp.getPosition().x;
		// Returns to the resting height for either colorState.
		pos.y = halifHeight;

		//中心位置に戻す。
		CCIntervalAction action1 = CCMoveTo.action(0.0F,pos);

		sp.runAction(action1);
	}
	

}
