/*
 * Decodes a QR code from a bitmap in the constructor and keeps the text only if it is a valid URL.
 * Callers check isErr() before using getUrl(). On any failure the URL stays empty.
 */
package jp.selvania.co.natar;

import android.graphics.Bitmap;
import android.webkit.URLUtil;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.detector.Detector;

public class InputQRCode {
private String mURL="";
private String mLevel="";
private boolean mErr = false;
	InputQRCode(Bitmap bm){
		
        Decoder dec = new Decoder();
        int bmWidth = bm.getWidth();
        int bmHeight = bm.getHeight();
        BitMatrix bMatrix = new BitMatrix(bmWidth, bmHeight);
        // Dark pixels become set modules
        for(int y = 0; y < bmHeight; ++y){
                for(int x = 0; x < bmWidth; ++x){
                        // The packed RGB value is compared as one integer, so red dominates. For
                        // example, 0x7FFFFF counts as dark, while 0x808080 and above count as
                        // light.
                        if(((bm.getPixel(x, y)) & 0x00FFFFFF)<0x808080){
                                bMatrix.set(x, y);
                        }
                }
        }
        Detector detec = new Detector(bMatrix);

        try {
        	// Decode
        	DetectorResult DResult= detec.detect();
        	BitMatrix trueMatrix=DResult.getBits();
        	DecoderResult decoderResult= dec.decode(trueMatrix);
        	
        	decoderResult.getECLevel();
        	// Result : "Text"
        	mURL=decoderResult.getText();
        	// Decoded text that is not a valid URL is treated as an error and discarded, so
        	// getUrl() returns "" whenever isErr() is true.
        	if(URLUtil.isValidUrl(mURL)){
        	}else{
            	mErr=true;
        		mURL="";
        	}
        	mLevel=decoderResult.getECLevel();
        } catch (NotFoundException e) {
        	// Not finding a code, a bad format and a checksum failure all set the same error flag.
        	mErr=true;
        }catch (FormatException e) {
        	mErr=true;
        }catch (ChecksumException e) {
        	mErr=true;
        }
		
	}
	public String getUrl(){
		return mURL;
	}
	public boolean isErr(){
		return mErr;
	}
}
