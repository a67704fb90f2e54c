/*
 * Fans one download event out to listeners. Each list element is the head of a chain walked
 * through next(), so every listener in every chain gets the call, in list order and then chain
 * order. An Exception from one listener is printed and the walk continues, so the others are still
 * called. A null list does nothing. The seven methods differ only in which callback they invoke
 * and the extra argument they pass.
 */
package com.melvizo.download.manager;

import java.util.List;

public class DownloadListenerNotifier {

    public static void notifyStart(List<DownloadListener> listeners, long id,DownloadInfo info) {
        if (listeners!=null) {
            for(DownloadListener listener : listeners) {
                // A null element is skipped, because the while test fails at once.
                DownloadListener next = listener;
                while (next!=null) {
                    try {
                        // The try covers only the callback, so a failing listener still lets the
                        // walk reach next() below.
                        next.onStart(id, info);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    // The walk ends only when next() returns null.
                    next = next.next();
                }
            }
        }
    }
    
    public static void notifyPause(List<DownloadListener> listeners, long id, DownloadInfo info) {
        if (listeners!=null) {
            for(DownloadListener listener : listeners) {
                DownloadListener next = listener;
                while (next!=null) {
                    try {
                        // Every listener receives the same info object, so any change one makes to
                        // it is visible to those called after it.
                        next.onPause(id, info);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    next = next.next();
                }
            }
        }
    }
    
    public static void notifyResume(List<DownloadListener> listeners, long id,DownloadInfo info) {
        if (listeners!=null) {
            for(DownloadListener listener : listeners) {
                DownloadListener next = listener;
                while (next!=null) {
                    try {
                        next.onResume(id, info);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    next = next.next();
                }
            }
        }
    }
    
    public static void notifyStop(List<DownloadListener> listeners, long id, DownloadInfo info) {
        if (listeners!=null) {
            for(DownloadListener listener : listeners) {
                DownloadListener next = listener;
                while (next!=null) {
                    try {
                        next.onStop(id, info);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    next = next.next();
                }
            }
        }
    }
    
    public static void notifyComplete(List<DownloadListener> listeners, long id, DownloadInfo info) {
        if (listeners!=null) {
            for(DownloadListener listener : listeners) {
                DownloadListener next = listener;
                while (next!=null) {
                    try {
                        next.onComplete(id, info);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    next = next.next();
                }
            }
        }
    }
    
    public static void notifyStatusChange(List<DownloadListener> listeners, long id, int status, DownloadInfo info) {
        if (listeners!=null) {
            for(DownloadListener listener : listeners) {
                DownloadListener next = listener;
                while (next!=null) {
                    try {
                        // The status code is forwarded unchanged to each listener.
                        next.onStatusChange(id, status, info);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    next = next.next();
                }
            }
        }
    }
    
    public static void notifyProgress(List<DownloadListener> listeners, long id, float progress, DownloadInfo info) {
        if (listeners!=null) {
            for(DownloadListener listener : listeners) {
                DownloadListener next = listener;
                while (next!=null) {
                    try {
                        // The progress value is passed through without clamping or rounding.
                        next.onProgress(id, progress, info);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    next = next.next();
                }
            }
        }
    }    
}
