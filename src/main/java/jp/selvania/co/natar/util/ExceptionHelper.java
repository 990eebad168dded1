/*
 * Builds a two-line text report, a user agent line followed by a URL line, from labels stored by
 * the two setters.
 */
package jp.selvania.co.natar.util;

import jp.co.kayo.android.exceptionlib.ExceptionReport;

public class ExceptionHelper implements ExceptionReport {
    private String mDomainUserAgent = null;
    private String mUrl = null;
    
    @Override
    public String makeReport() {
    	StringBuilder sb = new StringBuilder();
    	// Before a setter has run, the field is null, and StringBuilder writes that as "null".
    	sb.append(mDomainUserAgent);
    	sb.append("\n");
    	sb.append(mUrl);
    	sb.append("\n");
    	String value = sb.toString();
    	sb.delete(0, sb.length());
    	return value;
    }

    public void setDomainUerAgent(String domain) {
    	mDomainUserAgent = "UA:";
    	// Null or empty input becomes a placeholder. For example, setDomainUerAgent("") stores
    	// "UA:None", and setUrl("x") stores "OPEN URL:x".
    	if (domain == null || domain.equals("")) {
    		mDomainUserAgent += "None";
    	} else {
    		mDomainUserAgent +=domain;
    	}
    	makeReport();
    }
    
    public void setUrl(String u) {
    	mUrl = "OPEN URL:";
    	if (u == null || u.equals("")) {
    		mUrl += "None";
    	} else {
    		mUrl += u;
    	}
    	makeReport();
    }

}
