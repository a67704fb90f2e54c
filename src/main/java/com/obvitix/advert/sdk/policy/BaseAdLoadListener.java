/*
 * Delivers ad load results to the abstract onSuccess, onFailure and onResponse hooks. In async
 * mode a Handler bound to a Looper runs them on that Looper's thread. In sync mode there is no
 * Handler and they run inline on the sending thread. Each send method packs its arguments into an
 * Object[] in a fixed order, and handleMessage unpacks them by position, so the two sides must
 * agree. Retry and cancel messages are accepted but handleMessage does nothing with them.
 */
package com.obvitix.advert.sdk.policy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obvitix.advert.sdk.util.Console;

public abstract class BaseAdLoadListener implements ResponseInterface{

    private static final String TAG = BaseAdLoadListener.class.getSimpleName();

    protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;
    protected static final int RESPONSE_MESSAGE = 2;
    protected static final int RETRY_MESSAGE = 5;
    protected static final int CANCEL_MESSAGE = 6;

    private Handler mHandler;

    private Looper looper = null;

    public BaseAdLoadListener()
    {
        // Same as passing a null Looper, so it uses the calling thread's Looper.
        this(null);
    }

    public BaseAdLoadListener(Looper looper)
    {
        // A null Looper falls back to Looper.myLooper(), which is null on a thread that has no
        // Looper.
        this(looper == null ? Looper.myLooper() : looper, false);
    }

    public BaseAdLoadListener(boolean sync)
    {
        // With sync true no Handler is created, so sendMessage calls handleMessage directly on the
        // caller's thread.
        this(sync ? null : Looper.myLooper(), sync);
    }


    /**
     * The sync flag alone decides the mode; in sync mode the looper argument is ignored.
     */
    private BaseAdLoadListener(Looper looper, boolean sync)
    {
        if(!sync)
        {
            this.looper = looper;
            mHandler = new ResponderHandler(this, looper);
        }else
        {
            this.looper = null;
            mHandler = null;
        }
    }

    public abstract void onSuccess(int code,final String response);

    public abstract void onFailure(int code,String response,String message);

    public abstract void onResponse(final String url,final String response);

    /**
     * Payload here is {code, response}, with code boxed as Integer.
     */
    public void sendSuccessMessage(int code, String response)
    {
        // code is boxed into an Integer and handleMessage casts element 0 back, so the order
        // {code, response} must stay as is.
        sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] {
                code, response
        }));
    }

    public void sendFailureMessage(int code,String response,String message)
    {
        // handleMessage expects at least three elements in the order {code, response, message}.
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] {
                code,response,message
        }));
    }

    public void sendRetryMessage(int try_time) {
        // handleMessage has no action for RETRY_MESSAGE, so this only reaches a subclass that
        // overrides handleMessage.
        sendMessage(obtainMessage(RETRY_MESSAGE, new Object[] {
                try_time
        }));
    }

    public void sendResponseMessage(String url, String response)
    {
        sendMessage(obtainMessage(RESPONSE_MESSAGE, new Object[] {
                url, response
        }));
    }

    public void sendCancelMessage()
    {
        // Carries a null payload; the CANCEL_MESSAGE case does nothing with it.
        sendMessage(obtainMessage(CANCEL_MESSAGE, null));
    }

    protected void handleMessage(Message msg)
    {
        Object response[];
        switch (msg.what)
        {
            case SUCCESS_MESSAGE:
                response = (Object[])msg.obj;
                // A payload with fewer than two elements is logged and never reaches onSuccess.
                if(response != null && response.length >= 2)
                {
                    onSuccess(((Integer)response[0]).intValue(), (String)response[1]);
                } else
                {
                    Console.log.e(TAG, "SUCCESS_MESSAGE didn't got enough params");
                }
                break;

            case FAILURE_MESSAGE:
                response = (Object[])msg.obj;
                if(response != null && response.length >= 3)
                {
                    onFailure(((Integer)response[0]).intValue(), (String)response[1], (String)response[2]);
                } else
                {
                    Console.log.e(TAG, "FAILURE_MESSAGE didn't got enough params");
                }
                break;

            case RESPONSE_MESSAGE:
                response = (Object[])msg.obj;
                if(response != null && response.length >= 2)
                {
                    onResponse((String)response[0], (String)response[1]);
                } else
                {
                    Console.log.e(TAG, "RESPONSE_MESSAGE didn't got enough params");
                }
                break;

            // Retry and cancel fall through with no callback.
            case RETRY_MESSAGE:

                break;
            case CANCEL_MESSAGE:

                break;
        }
    }

    protected void sendMessage(Message msg)
    {
        // A null Handler means sync mode.
        if(mHandler != null) {
            // On an interrupted thread the message is neither sent nor handled, so the result is
            // lost.
            if(!Thread.currentThread().isInterrupted())
                mHandler.sendMessage(msg);
        } else
        {
            handleMessage(msg);
        }
    }

    /**
     * Follows the same rule as sendMessage: posted to the Looper in async mode, run at once in
     * sync mode, and ignored when null.
     */
    protected void postRunnable(Runnable runnable)
    {
        if(runnable != null)
        {
            if(mHandler != null) {
                mHandler.post(runnable);
            } else
            {
                runnable.run();
            }
        }
    }

    protected Message obtainMessage(int responseMessage, Object response)
    {
        // In sync mode mHandler is null, so the Message has no target; this is fine because
        // sendMessage then hands it straight to handleMessage.
        return Message.obtain(mHandler, responseMessage, response);
    }

    /**
     * A static nested class, so it reaches the listener only through mResponder and forwards every
     * message to it.
     */
    static class ResponderHandler extends Handler {
        private final BaseAdLoadListener mResponder;

        ResponderHandler(BaseAdLoadListener responder, Looper looper) {
            super(looper);
            mResponder = responder;
        }

        @Override
        public void handleMessage(Message msg) {
            mResponder.handleMessage(msg);
        }
    }
}
