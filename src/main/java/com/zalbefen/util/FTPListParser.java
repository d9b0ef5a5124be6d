package com.zalbefen.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
* XCode의 plist 형식 XML을 Parse 하기 위한 클래스.
*/
public class FTPListParser 
{
	/**
	 * Tag names are compared ignoring case.
	 */
	public static final String STR_DICT = "dict";
	public static final String STR_ARRAY = "array";
	public static final String STR_KEY = "key";
	public static final String STR_STRING = "string";
	public static final String STR_INT = "integer";
	public static final String STR_REAL = "real";
	
	/**
	 * The root plist element is depth 1, so the top-level dict sits at depth 2.
	 */
	private final int	_ROOT_ARRAY_DEPTH = 2;
	
	/**
	 * plist파일을 읽어 들여 Bundle에 데이터들을 집어 넣어 반환하는 함수
	 * <p>
	 * 문자열만 가능 하고 숫자로 파싱을 따로 해줘야 함.
	 * <p>
	 * 애셋에 있는 파일만 읽을 수 있음.
	 * 
	 * @param $file	diretory부터 모든 이름이 들어가 있는 파라미터
	 * @return null이면 파일이 없거나 파일 구조가 다른것임.
	 */
	public Bundle parse(String $file)
	{		
		Bundle kBundle = null;
		
		// Needs CCDirector to already hold an activity.
		Context	kContext = CCDirector.sharedDirector().getActivity().getApplicationContext();	// 컨텍스트
		InputStream		kInputStream = null;
		
		try 
		{
			AssetManager	kAssetMngr = kContext.getAssets();		// Context에서 Asset Manager를 받아오고
			kInputStream = kAssetMngr.open($file);		// 스트링 이름에 해당하는 파일 명을 Asset Folder에서 스트림으로 연다.
			XmlPullParserFactory kParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser kParser = kParserFactory.newPullParser();
		
			// A null encoding lets the parser detect it from the document.
			kParser.setInput(kInputStream, null);
			
			int kParseId = kParser.getEventType();
			
			while(kParseId != XmlPullParser.END_DOCUMENT)
			{
				if(kParseId == XmlPullParser.START_TAG) 
				{  							
					String kTagName = kParser.getName();
					int kDepth = kParser.getDepth();
										
					// Only the first dict at depth 2 is parsed, and the rest of the document is
					// ignored. If none exists, null is returned.
					if(kTagName.equalsIgnoreCase(STR_DICT) && kDepth == _ROOT_ARRAY_DEPTH) 
					{						
						kBundle = parseDictNode( kParser, kDepth);
						break;
					}
				}
				kParseId = kParser.next();
			}							
		} 
		catch (Exception e) 
		{
			// A missing asset or a parser set-up error returns null. Errors inside nested parsing
			// are caught there and leave a partly filled bundle.
			e.printStackTrace();			
		}		
		finally
		{
			// The asset stream is closed on success and on error alike.
			try { if (kInputStream != null) kInputStream.close(); } catch (Exception e) { e.printStackTrace(); }
		}
				
		return kBundle;		
	}
	
	/**
	 * 배열을 paring하는 함수
	 * 
	 * @param $parser	파서
	 * @param $arrayDepth	배열의 깊이
	 * @return 배열의 리스트
	 */
	private ArrayList<Bundle> parseArrayNode(XmlPullParser $parser, int $arrayDepth)
	{
	    // Every start tag inside the array is parsed as a dict, one bundle each. The loop stops at
	    // the array's end tag at $arrayDepth. Example: top dict at 2, key and array at 3, items at
	    // 4.
	    ArrayList<Bundle> kBundleLst = new ArrayList<Bundle>();     
	   
	    try
	    {
	        int kParseId = $parser.next();
	        
	        while( kParseId != XmlPullParser.END_DOCUMENT )
	        {
	            final int kDepth = $parser.getDepth();
	                        
	            if( kParseId == XmlPullParser.START_TAG )
	            {
	                String  kTagName = $parser.getName();
	                Log.e("###", kTagName + " : " + kDepth );
	                
	                Bundle  kBundle = parseDictNode($parser, kDepth);
	                            
	                kBundleLst.add(kBundle);	//배열의 깊이로 번들을 담고 
	            }
	            else if( kParseId == XmlPullParser.END_TAG )
	            {
	                final String kTagName = $parser.getName();
	                                            
	                if( kTagName.equalsIgnoreCase(STR_ARRAY) && kDepth == $arrayDepth)
	                {
	                    //파싱된 배열 끝날때가 되었으니 종료.
	                    break;
	                }               
	            }
	            
	            kParseId = $parser.next();
	        }
	    }
	    catch(Exception $e)
	    {
	    	Log.i("temp", "getBundleArrayWithParserAndDepth error " + $e.toString());
	    }
	  
	    return kBundleLst;
	}
	
	/**
	 * dictionary를 paring 하는 함수
	 * 
	 * @param $parser	파싱을 처리 할 클래스
	 * @param $depth	dict의 깊이 값
	 * @return 번들
	 */
	private Bundle parseDictNode(XmlPullParser $parser, int $depth)
	{		
		// Reads key/value pairs until the end tag of this dict at $depth. The caller has already
		// consumed the dict's start tag.
		Bundle kBundle = new Bundle();
		
		try
		{
			int kParseId = $parser.next();
			
			while(kParseId != XmlPullParser.END_DOCUMENT)
			{
				int kDepth = $parser.getDepth();
				
				if(kParseId == XmlPullParser.START_TAG)
				{
					String kTagName = $parser.getName();
					
					// Value types other than string, real, integer, dict and array, such as true
					// or false, are skipped with no entry.
					if(kTagName.equalsIgnoreCase(STR_KEY))
					{
						// Key값 처리
						String kKey = parseSingleNode($parser, kDepth, kTagName);
						
						String kNextTagName = getNextTagNameWithParserAndDepth($parser, kDepth);
						
						if(kNextTagName.equalsIgnoreCase(STR_STRING) ||
							kNextTagName.equalsIgnoreCase(STR_REAL) ||
							kNextTagName.equalsIgnoreCase(STR_INT))
						{
							// The value is a sibling of the key, so the key's depth is also the
							// value's. Numbers are kept as unparsed text, and an empty element
							// gives "".
							String kNodeValue = parseSingleNode($parser, kDepth, kNextTagName);
							
							kBundle.putString(kKey, kNodeValue);
						}
						else if(kNextTagName.equalsIgnoreCase(STR_DICT))
						{
							Bundle kTipBundle = parseDictNode($parser, kDepth);
							
							kBundle.putBundle(kKey, kTipBundle);
						}
						else if(kNextTagName.equalsIgnoreCase(STR_ARRAY))
						{
							ArrayList<Bundle> kBundleLst = parseArrayNode($parser, kDepth);
											
							addArrayToBundle(kBundle, kBundleLst, kKey);		//배열로 저장하는 함수를 호출 
						}
					}
				}
				else if(kParseId == XmlPullParser.END_TAG)
				{
					String kTagName = $parser.getName();
					
					// The depth check keeps a nested dict's end tag from closing this one.
					if(kTagName.equalsIgnoreCase(STR_DICT) && kDepth == $depth)		//dict의 끝일경우에 루프를 종료한다.
					{
						break;
					}	
				}
				
				kParseId = $parser.next();
			}
			
		}
		catch(Exception $e)
		{
			Log.i("temp", "getBundleWithParser error " + $e.toString());
		}
		
		return kBundle;
	}
	
	/**
	 * 값을 가져오는 함수
	 * 
	 * @param $parser	파싱을 처리 할 클래스
	 * @param $depth	값의 깊이 값
	 * @param $tagName	자체 Tag명
	 * @return 값
	 */
	private String parseSingleNode(XmlPullParser $parser, int $depth, String $tagName)
	{
		String kNodeValue = "";
		
		try
		{
			int kParseId = $parser.next();
			
			while(kParseId != XmlPullParser.END_DOCUMENT)
			{
				int kDepth = $parser.getDepth();
				
				if(kParseId == XmlPullParser.TEXT)	// 값에서 저장되어야함.
				{
					// Only the first text event is taken. The parser is left on it, and the
					// closing tag that follows is ignored by the caller's loop.
					kNodeValue = $parser.getText().trim();	//앞에 붙어들어오는 것을 제거하기 위해서
					break;
				}
				else if(kParseId == XmlPullParser.END_TAG)
				{
					String kTagName = $parser.getName();
					
					if(kTagName.equalsIgnoreCase($tagName))			//매개변수와 같은 이름이면서 같은 깊이이면 종료해준다.
					{
						if(kDepth == $depth)
						{
							break;				
						}
					}
				}
				
				kParseId = $parser.next();		//다음걸 받는다.
			}
		}
		catch(Exception $e)
		{
			Log.i("temp", "parseSingleNode error " + $e.toString());
		}
		
		return kNodeValue;
	}
	
	/**
	 * Tag 명을 반환
	 * 
	 * @param $parser	파서
	 * @param $depth	깊이
	 * @return 태그 명
	 */
	private String getNextTagNameWithParserAndDepth(XmlPullParser $parser, int $depth)
	{
		// When no further start tag exists, "null" is returned. It matches no value type, so the
		// key is dropped.
		String kTagName = "null";
		
		try
		{
			int kParseId = $parser.next();
			
			while(kParseId != XmlPullParser.END_DOCUMENT)
			{
				if(kParseId == XmlPullParser.START_TAG)			//다음 시작 Tag의 이름을 반환해 준다.
				{
					kTagName = $parser.getName();
					
					break;
				}
				
				kParseId = $parser.next();
			}
		}
		catch(Exception $e)
		{
			Log.i("temp", "getNextTagNameWithParserAndDepth error " + $e.toString());
		}
		
		return kTagName;
	}
	
	/**
	 * 번들 배열을 추가하는 함수
	 * 
	 * @param $bundle	번들
	 * @param $bundleLst	번들 배열
	 * @param $key	사용할 키값
	 */
	private void addArrayToBundle(Bundle $bundle, ArrayList<Bundle> $bundleLst, String $key)
	{
		int kCount = $bundleLst.size();
						
		// Arrays are flattened. Key "items" with 3 entries gives items_count=3 and items_0 to
		// items_2.
		$bundle.putInt($key + "_count", kCount);		//배열의 크기를 번들에 추가해주고
		
		for(int i = 0; i < kCount; ++i)
		{
			$bundle.putBundle($key + "_" + i, $bundleLst.get(i));	//개수만큼 번들에 추가한다.
		}	
	}
}
