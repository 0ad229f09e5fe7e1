package it.app.dedalus.sharkattack.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastMaker
{
    private static String message;
    private static Context mContext;

    public ToastMaker(Context context, String text)
    {
        mContext = context;
        message = text;
    }

    public static void showToast(final Context context, final String message)
    {
        try
        {
            // Posting to the main looper lets background threads, such as
            // ExcelReader.doInBackground, show a toast. The toast is created on the main thread
            // rather than the caller's.
            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
