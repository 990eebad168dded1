/*
 * Finds a removable-storage path and decides whether it is a separate mounted volume.
 * getExternalStoragePath first checks environment variables, then probes a fixed list of mount
 * directories, and falls back to the primary external storage path. isMountExSD compares that
 * path's free and total sizes, from getAvailableSize and getSize, with the primary storage.
 * isExStorage only compares a path string with the primary path.
 */
package jp.selvania.co.natar.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * SDカード判定クラス
 */
public class SDCard {


    /**
     * 外部SDカードのパスを取得する
     * @return SDカードのパス
     */
    public static String getExternalStoragePath() {

        // First try the normal path
        String normalExtSdCardPath = System.getenv("EXTERNAL_SD_STORAGE");
        // Each of the first three variables is returned immediately when it is set and names an
        // existing file; otherwise the next variable is tried.
        if (normalExtSdCardPath != null) {
        	File extFile = new File(normalExtSdCardPath);
        	if(extFile.exists())
        	{
        		normalExtSdCardPath = extFile.getPath();
        		return normalExtSdCardPath;
        	}
        }

        // Some devices have two sdcards, let's check EXTERNAL_ALT_STORAGE as well.
        String secondVolumeStorage = System.getenv("EXTERNAL_ALT_STORAGE");
        if (secondVolumeStorage != null) {
        	File extFile = new File(secondVolumeStorage);
        	if(extFile.exists())
        	{
        		secondVolumeStorage = extFile.getPath();
        		return secondVolumeStorage;
        	}
        }

        // Some devices have two sdcards, let's check EXTERNAL_STORAGE2 as well.
        normalExtSdCardPath = System.getenv("EXTERNAL_STORAGE2");
        if (normalExtSdCardPath != null) {
        	File extFile = new File(normalExtSdCardPath);
        	if(extFile.exists())
        	{
        		normalExtSdCardPath = extFile.getPath();
        		return normalExtSdCardPath;
        	}
        }

        // try EXTERNAL_STORAGE
        String extStorage = System.getenv("EXTERNAL_STORAGE");
        // EXTERNAL_STORAGE, or the primary external directory when that variable is unset, is the
        // base for the two relative probes and also the final fallback.
        if(extStorage == null) {
        	extStorage = Environment.getExternalStorageDirectory().getPath();
        }

        // Candidates are tried in this order and the first existing one is returned; if none
        // exists, the base path itself is returned.
        File fullsPath = new File(extStorage + "/ext_sd");
        // if the path exists, use it as the sdcard
        if (fullsPath.exists()) {
        	extStorage = fullsPath.getPath();
        } else {
            fullsPath = new File(extStorage + "/external_sd");
            if (fullsPath.exists()) {
            	extStorage = fullsPath.getPath();
            } else {
            	fullsPath = new File("/mnt/sdcard-ext");
            	if(fullsPath.exists())
            	{
            		extStorage = fullsPath.getPath();
            	}else{
                    fullsPath = new File("/mnt/ext_card");
                    if(fullsPath.exists())
                    {
                		extStorage = fullsPath.getPath();
                    }else {
                        fullsPath = new File("/sdcard/external_sd");
                        if(fullsPath.exists())
                        {
                    		extStorage = fullsPath.getPath();
                        }else{
                            fullsPath = new File("/mnt/extSdCard");
                            if(fullsPath.exists())
                            {
                        		extStorage = fullsPath.getPath();
                            }else{
                                fullsPath = new File("/mnt/sdcard2");
                                if(fullsPath.exists())
                                {
                            		extStorage = fullsPath.getPath();
                                }else{
                                    fullsPath = new File("/mnt/sdcard/removable_sd");
                                    if(fullsPath.exists())
                                    {
                                		extStorage = fullsPath.getPath();
                                    }
                                }
                            }
                        }
                    }
            	}
            }
        }
		return extStorage;
    }

	/**
	 * 外部ストレージがあるか判定する
	 * 内部ストレージの場合はfalseを、外部ストレージの場合はtrueを返す
	 * @return 外部ストレージの場合はTrue、内部ストレージの場合はfalse
	 */
	public static boolean isExStorage(String pathEx)
	{
		boolean result = false;
		String pathIn = Environment.getExternalStorageDirectory().getPath();
		// Plain string comparison with nothing checked on disk; any differing string, including
		// null or the same path with a trailing slash, yields true.
		if(!pathIn.equals(pathEx))
		{
			result = true;
		}
		return result;
	}

	/**
	 * 外部ストレージがSDカードの場合、内部ストレージと空き容量の情報を取得して比較する
	 * 空き容量と全容量がどちらも内部ストレージと異なる場合、外部ストレージはマウントされていると判断する
	 * 外部ストレージの容量が取得できず書き込みもできない場合はfalseを返す
	 * @return マウントされている場合はtrue、そうでない場合はfalse
	 */
	public static boolean isMountExSD()
	{
		boolean result = false;

		String pathIn = Environment.getExternalStorageDirectory().getPath();
		String pathEx = getExternalStoragePath();

		//外部ストレージ空き容量
		long exAvailableSize = getAvailableSize(pathEx);
		//外部ストレージ全容量
		long exALLSize = getSize(pathEx);


		//内部ストレージ空き容量
		long inAvailableSize = getAvailableSize(pathIn);
		//内部ストレージ全容量
		long inALLSize = getSize(pathIn);

		//外部ストレージにそもそも書き込めるか確認
		if(exAvailableSize == 0 && exALLSize == 0){
			// Both sizes are 0 when StatFs failed or the volume reports nothing; only then is
			// writability checked, and an unwritable path returns false at once.
			File f = new File(pathEx);
			if(!f.canWrite()){
				Logger.v("書き込みできない");
				return result;
			}
		}


		// Both free and total sizes must differ from the primary storage. Example: a path that
		// resolved to the primary storage gives equal sizes and false, while a writable path
		// reading 0 and 0 against a nonzero primary gives true.
		if(exAvailableSize != inAvailableSize && exALLSize != inALLSize)
		{
			result = true;
		}
        return result;
	}


	/**
	 * ストレージの空容量を取得する
	 * @param path 確認したいパス
	 * @return ストレージの空容量
	 */
	public static long getAvailableSize(String path) {
        final StatFs fs;
		long size = 0;
		try{
	        fs = new StatFs(path);
	        long bkSize = fs.getBlockSize();
	        long avaBlocks = fs.getAvailableBlocks();
	        // Any exception, such as StatFs on a missing path, leaves size at 0; both factors are
	        // long, so the product is computed in long.
	        size = bkSize * avaBlocks;
		}catch(Exception e){
		}
        return size;
	}

	/**
	 * ストレージの容量を取得する
	 * @param path 確認したいパス
	 * @return ストレージの容量
	 */
	public static long getSize(String path) {
        final StatFs fs;
        long size = 0;
        try{
	        fs = new StatFs(path);
	        long bkSize = fs.getBlockSize();
	        long bkCount = fs.getBlockCount();
	        // Total capacity computed the same way from the block count; failures also yield 0,
	        // which isMountExSD checks for.
	        size = bkSize * bkCount;

        }catch(Exception e){
        }

        return size;
	}

}
