/*
 * Static layout table: fnComputerPosition picks a fixed set of pixel positions, sizes and offsets
 * for the paint area, buttons, pens, star and touch handling by exact screen size. The public
 * fields hold the result for later reads. Every field is 0 until that call, and any size not
 * matched exactly falls back to the 480 x 800 values. fnBitmapSizeAction derives a bitmap size
 * from the chosen paint area.
 */
package com.zalbefen.paintsketchbook;

public class SpritePos {
	
	/**
	 * 화면에 따라 변경되는 위치값
	 */
	public static int paintBitmapWidth = 0;
	public static int paintBitmapHeight = 0;
	public static int paintBitmapPositionX = 0; // LEFT X
	public static int paintBitmapPositionY = 0; // TOP Y
	
	public static int imgBgHeightPadding = 0;
	public static int imgSoundButtonPosX = 0; //사운드 버튼 X 좌표
	public static int imgTopButtonPadding = 0; // 상단 아이콘 용 Padding (SoundButton & NewButton)
	public static int imgSketchbookPadding = 0; // Sketchbook 이미지 용 Padding (Width)
	public static int penSpace = 0; // Pen 간의 간격
	public static int colorPenUpDownHeight = 0; //Color Pen 위 아래 왕복 높이
	public static int colorEraserUpDownHeight = 0; //Eraser Pen 위 아래 왕복 높이
	public static int shineStarPosX = 0; //반짝 별의 Width Padding
	public static int shineStarPosY = 0; //반짝 별의 Height Padding
	
	/**
	 * Pen area bounds; for 480 x 800 the vertical span 656 - 77 = 579 equals paintBitmapHeight.
	 */
	public static float bg_x_min = 0; //Pen 영역
	public static float bg_x_max = 0; //Pen 영역
	public static float bg_y_min = 0; //Pen 영역
	public static float bg_y_max = 0; //Pen 영역
	
	public static boolean bl480x854 = false;
	/**
	 * Assigned only in the 480 x 854 branch; other sizes leave it at its earlier value, which is 0
	 * unless that branch ran before.
	 */
	public static int underHeight = 0; //화면 하단의 버튼 영역 높이
	
	public static float starDrawJumpHeight = 0; //별이 그려졌을 때 위로 살짝 올라가는 크기
	public static int starMoveImagePosX = 0; //별 좌표 X
	public static int starMoveImagePosY = 0; //별 좌표 Y
	public static int starMoveImagePosYPlusValue = 0; //별 좌표 Y 더하는 값
	public static int starPaintDrawPosYPlusValue = 0; //별 그릴때 줄일 좌표 Y 값
	public static int touchesPosXPlusValue = 0; //터치 X 좌표값
	public static int touchesPosYPlusValue = 0; //터치 Y 좌표값
	public static int particlePosXPlusValue = 0; //파티클 X 좌표값
	
	/**
	 * burshX and burshY are not assigned anywhere in this class.
	 */
	public static float burshX = 0;
	public static float burshY = 0;
	
	/**
	 * Width and height must match exactly, so a rotated size such as 800 x 480 takes the default
	 * branch. Each branch assigns the same fields except underHeight.
	 */
	public static void fnComputerPosition(int nWidth, int nHeight) {
		if(nWidth == 480 && nHeight == 800) {
			imgBgHeightPadding = 0;
			paintBitmapWidth = 435;
			paintBitmapHeight = 579;
			paintBitmapPositionX = 24;
			paintBitmapPositionY = 75;
			imgSoundButtonPosX = 403;
			imgTopButtonPadding = 0;
			imgSketchbookPadding = 101;
			penSpace = 38;
			colorPenUpDownHeight = 35;
			colorEraserUpDownHeight = 28;
			shineStarPosX = 20;
			shineStarPosY = 60;
			bg_x_min = 0;
			bg_x_max = 458f;
			bg_y_min = 77f;
			bg_y_max = 656f;
			starDrawJumpHeight = 150f;
			starMoveImagePosX = 200;
			starMoveImagePosY = 550;
			starMoveImagePosYPlusValue = 80;
			starPaintDrawPosYPlusValue = 190;
			touchesPosXPlusValue = -20;
			touchesPosYPlusValue = 156;
			particlePosXPlusValue = 20;
			bl480x854 = false;
		} else if(nWidth == 720 && nHeight == 1280) {
			imgBgHeightPadding = 0;
			paintBitmapWidth = 653;
			paintBitmapHeight = 951;
			paintBitmapPositionX = 33;
			paintBitmapPositionY = 110;
			imgSoundButtonPosX = 599;
			imgTopButtonPadding = 0;
			imgSketchbookPadding = 146;
			penSpace = 57;
			colorPenUpDownHeight = 43;
			colorEraserUpDownHeight = 26;
			shineStarPosX = 40;
			shineStarPosY = 65;
			bg_x_min = 0;
			bg_x_max = 720f;
			bg_y_min = 100f;
			bg_y_max = 1280f;
			starDrawJumpHeight = 200f;
			starMoveImagePosX = 380;
			starMoveImagePosY = 900;
			starMoveImagePosYPlusValue = 100;
			starPaintDrawPosYPlusValue = 275;
			touchesPosXPlusValue = -20;
			touchesPosYPlusValue = 240;
			particlePosXPlusValue = 20;
			bl480x854 = false;
		} else if(nWidth == 800 && nHeight == 1280) {
			imgBgHeightPadding = 0;
			paintBitmapWidth = 724;
			paintBitmapHeight = 911;
			paintBitmapPositionX = 38;
			paintBitmapPositionY = 120;
			imgSoundButtonPosX = 666;
			imgTopButtonPadding = 0;
			imgSketchbookPadding = 152;
			penSpace = 64;
			colorPenUpDownHeight = 48;
			colorEraserUpDownHeight = 30;
			shineStarPosX = 50;
			shineStarPosY = 80;
			bg_x_min = 0;
			bg_x_max = 800f;
			bg_y_min = 100f;
			bg_y_max = 1280f;
			starDrawJumpHeight = 300f;
			starMoveImagePosX = 380;
			starMoveImagePosY = 900;
			starMoveImagePosYPlusValue = 100;
			starPaintDrawPosYPlusValue = 305;
			touchesPosXPlusValue = -35;
			touchesPosYPlusValue = 260;
			particlePosXPlusValue = 18;
			bl480x854 = false;
		} else if(nWidth == 480 && nHeight == 854) {
			imgBgHeightPadding = 0;
			paintBitmapWidth = 435;
			paintBitmapHeight = 579;
			paintBitmapPositionX = 24;
			paintBitmapPositionY = 75;
			imgSoundButtonPosX = 403;
			imgTopButtonPadding = 0;
			imgSketchbookPadding = 101;
			penSpace = 38;
			colorPenUpDownHeight = 35;
			colorEraserUpDownHeight = 28;
			shineStarPosX = 20;
			shineStarPosY = 60;
			bg_x_min = 0;
			bg_x_max = 458f;
			bg_y_min = 131f;
			bg_y_max = 710f;
			starDrawJumpHeight = 150f;
			starMoveImagePosX = 200;
			starMoveImagePosY = 550;
			starMoveImagePosYPlusValue = 80;
			starPaintDrawPosYPlusValue = 244;
			touchesPosXPlusValue = -20;
			touchesPosYPlusValue = 156;
			particlePosXPlusValue = 15;
			bl480x854 = true;
			underHeight = 54;
		} else if(nWidth == 720 && nHeight == 1184) {
			imgBgHeightPadding = 48;
			paintBitmapWidth = 653;
			paintBitmapHeight = 870;
			paintBitmapPositionX = 33;
			paintBitmapPositionY = 189;
			imgSoundButtonPosX = 599;
			imgTopButtonPadding = 0;
			imgSketchbookPadding = 120;
			penSpace = 57;
			colorPenUpDownHeight = 43;
			colorEraserUpDownHeight = 26;
			shineStarPosX = 40;
			shineStarPosY = 65;
			bg_x_min = 0;
			bg_x_max = 720f;
			bg_y_min = 100f;
			bg_y_max = 1184f;
			starDrawJumpHeight = 200f;
			starMoveImagePosX = 350;
			starMoveImagePosY = 850;
			starMoveImagePosYPlusValue = 100;
			starPaintDrawPosYPlusValue = 252;
			touchesPosXPlusValue = -20;
			touchesPosYPlusValue = 200;
			particlePosXPlusValue = 20;
			bl480x854 = false;
		} else {
			imgBgHeightPadding = 0;
			paintBitmapWidth = 435;
			paintBitmapHeight = 579;
			paintBitmapPositionX = 24;
			paintBitmapPositionY = 75;
			imgSoundButtonPosX = 403;
			imgTopButtonPadding = 0;
			imgSketchbookPadding = 101;
			penSpace = 38;
			colorPenUpDownHeight = 35;
			colorEraserUpDownHeight = 28;
			shineStarPosX = 20;
			shineStarPosY = 60;
			bg_x_min = 0;
			bg_x_max = 458f;
			bg_y_min = 77f;
			bg_y_max = 656f;
			starDrawJumpHeight = 150f;
			starMoveImagePosX = 200;
			starMoveImagePosY = 550;
			starMoveImagePosYPlusValue = 80;
			starPaintDrawPosYPlusValue = 190;
			touchesPosXPlusValue = -20;
			touchesPosYPlusValue = 156;
			particlePosXPlusValue = 20;
			bl480x854 = false;
		}
	}
	
	/**
	 * Rounds the larger paint-area side up to a power of two from 8, using the same loop as
	 * RenderSprite.makeTexture, and returns half of it. 435 x 579 gives 1024, so the result is
	 * 512, and every listed layout also reaches 1024 and returns 512. Before fnComputerPosition
	 * runs, both sizes are 0 and the result is 4.
	 */
	public static int fnBitmapSizeAction() {
		int pow = 8;
		while(pow < paintBitmapWidth || pow < paintBitmapHeight) {
			pow *= 2;
		}
		return pow/2;
	}

}
