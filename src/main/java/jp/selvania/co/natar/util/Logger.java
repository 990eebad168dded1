/*
 * Static logging front with the usual Android level names; every overload ignores its arguments
 * and returns 0. Callers still evaluate their arguments, so the string concatenation in
 * ThemeManager's lookups runs before each no-op call.
 */
package jp.selvania.co.natar.util;

/**
 * Android Logger (all output disabled)
 *
 */
public class Logger {
    /**
     * The tag is never read by any method here.
     */
    private static final String TAG = "Fentario";


    public static int d( String message )
    {
        return 0;
    }

    public static int d( String title, String message )
    {
        return 0;
    }

    public static int v( String message )
    {
        return 0;

    }

    public static int v( String title, String message )
    {
        return 0;
    }

    public static int v( String message, Throwable tr )
    {
        return 0;
    }

    public static int i( String message )
    {
        return 0;
    }

    public static int i( String title, String message )
    {
        return 0;
    }

    public static int w( String message )
    {
        return 0;
    }

    public static int w( String message, Exception tr )
    {
        return 0;
    }

    /**
     * The exception arguments are accepted and dropped; nothing is printed or rethrown.
     */
    public static int e( String message, Exception e )
    {
        return 0;
    }

    public static int e( String title, String message, Exception e )
    {
        return 0;
    }

}
