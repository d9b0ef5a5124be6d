package com.zalbefen.util;

/**
 * Shared static state, read and written from anywhere. Values last only while the process runs.
 */
public class DefSetting
{
  public static boolean effect_on_check = true; // 사운드 설정_효과음 상태
  public static boolean bgm_on_check = true; // 사운드 설정_배경음악 상태
  public static String strBGM_sound = ""; // 현재 배경음 파일
  public static String strSketchBookColor = ""; // 현재 선택된 스케치북 색상
  public static String strImageName = ""; // 현재 선택된 스케치북 이미지 파일
}
