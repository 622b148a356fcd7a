/*
 * Reads the stored settings files through FileStorage and turns each into a value, with a default
 * when the file is missing. Each reader handles unexpected content differently, so the exact
 * string test in each one matters.
 */
package com.lorleno.kingchessdroid;

public class SettingsReader { 
	
	public static String getThemeId() 
	{
		String id="0";
		
		   if(FileStorage.exists("Themes.xml")){
			   id = FileStorage.read("Themes.xml");
			   
			   if (id==null){
					id="0";
			   }			
		   }  
		   else{
		    id="0";
	    }				
		return id;
	}
	public static boolean isLandscape(int longSide) 
	{
		boolean result=true;		
		
		if (FileStorage.exists("View.xml")){
			String id = FileStorage.read("View.xml");
			// Only a null value or "0" keeps landscape. With no file, a longSide over 800 chooses
			// landscape, which matches SetActivity's default.
			if(id!=null && !id.equals("0")){
				result=false;
			}
		}
		else{
			
			if (longSide>800){
				result=true;
			}
			else{
				result=false;
			}
		}
		
		return result;
	}
	public static boolean isHelperOn() 
	{
		boolean result=true;		
		
		if (FileStorage.exists("Helper.xml")){
			String id = FileStorage.read("Helper.xml");
			// The helper stays on unless the file holds a value other than "1".
			if(id!=null && !id.equals("1")){
				result=false;
			}			
		} 
		
		return result;
	}
	public static boolean shouldShowRate() 
	{		
		boolean result=false;
		if (FileStorage.exists("Rate.xml")){
			String id = FileStorage.read("Rate.xml");
			// Counts calls. The first call writes "1" and returns false; the next reads 1 and
			// writes 2; the one after reads 2, writes 3 and returns true. So true comes only on
			// the third call. A non-numeric value makes Integer.valueOf throw before anything is
			// written.
			int count = 0;
			if (id!=null)
			{
				count = Integer.valueOf(id);
			}
			count++;
			FileStorage.write("Rate.xml", String.valueOf(count));
			if(id!=null && id.equals("2")){
				result=true;
			}				
		} 
		else{
			FileStorage.write("Rate.xml", "1");			
		}
		
		return result;
	}
	public static boolean isSoundOn() 
	{
		boolean result=true;		
		if (FileStorage.exists("Sound.xml")){
			String id = FileStorage.read("Sound.xml");
			// Only an exact "0" turns sound off, and any other content counts as on.
			if(id!=null && id.equals("0")){
				result=false;
			}				
		}		
		return result;
	}
	public static boolean isMoveEnabled() 
	{
		boolean result=true;		
		if (FileStorage.exists("Move.xml")){
			String id = FileStorage.read("Move.xml");
			if(id!=null && !id.equals("1")){
				result=false;
			}				
		}		
		return result;
	}public static boolean isHardwareAccelerated() 
	{
		boolean result=false;		
		
		if (FileStorage.exists("HA.xml")){
			String id = FileStorage.read("HA.xml");
			if(id==null){
			}
			else
			{
				if(id.equals("1")){
					result=true;
				}
			}
		}
		
		return result;
	}
}
