/*
 * Backs the uninstall screen's list of installed user apps, split into rarely used (last opened
 * more than 30 days ago) and commonly used sections, each under a title row. A background thread
 * reads usage records, classifies apps and builds items, and each model insert or removal is
 * queued through postMessage to the handler made on the constructing thread, which applies it and
 * refreshes. Missing sizes come from a reflective size query whose observer queues results back
 * the same way. Screen state goes to the fragment's handler: 0 carries the selection count, 1
 * means nothing to show, 2 means apps are listed.
 */
package com.melvizo.store.core.main.manager.uninstall;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.TimeUtils;
import com.melvizo.store.common.log.Logger;
import com.melvizo.store.common.view.PinnedSectionAdapter;
import com.melvizo.store.core.database.dao.AppStatisticDao;
import com.melvizo.store.core.database.bean.AppStatistic;
import com.melvizo.store.core.main.manager.AppManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UninstallAdapter extends BaseAdapter implements PinnedSectionAdapter {

     Context context;
     /**
      * Keyed store of rows; getSorted(position) supplies the row for each list position. Items
      * enter and leave it through uiHandler messages 1 and 2; release clears it directly.
      */
     AppItemCache model;
     private LayoutInflater inflater;
     /**
      * Whether the rarely used title row has been queued for the model; stops the title helpers
      * from adding or removing it twice.
      */
     private boolean rarelyTitleAdded = 
             false;
     private boolean commonlyTitleAdded = false;
     /**
      * Set by the loading thread once loadAppList returns; from then on isEmpty reports false.
      */
     boolean loadingDone = false;
     /**
      * Section sizes kept by loadAppList, onAppAdded, onAppRemoved and updateUsageState; a count
      * of zero makes the title helpers remove that section's header.
      */
     private int rarelyUsedCount;
	    private int commonlyUsedCount;
    /**
     * Shown in the size column until an item's sizeText is known.
     */
    private String appSizeLabel;
    /**
     * Package names of checked rows, each at most once; CheckChangedListener and onAppRemoved edit
     * it.
     */
    List<String> selectedPackages; // 选中的package有哪些
     private CompoundButton.OnCheckedChangeListener checkListener = new CheckChangedListener(this);
    /**
     * Created during construction, so its messages run on the constructing thread's Looper.
     */
    private Handler uiHandler = new AdapterMessageHandler(this);
    /**
     * The fragment's handler for screen state; loadAppList, onAppAdded and onAppRemoved send to
     * it.
     */
    Handler handler;

    /**
     * A null model is replaced by an empty one. Loading begins before the constructor returns.
     */
    public UninstallAdapter(Context context, AppItemCache model) {
        if (model == null) {
            this.model = new AppItemCache();
        } else {
            this.model = model;
        }
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedPackages = new ArrayList<String>();
        this.appSizeLabel = this.context.getResources().getString(
                R.string.appcenter_apps_uninstall_appsize);

        // AppManager builds a download manager whose Handler needs a Looper, so the loading thread
        // must not be the first to ask for it.
        AppManager.getInstance(context.getApplicationContext());
        startLoadingThread();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public List<String> getSelectedPackages() {
        return selectedPackages;
    }

    private void startLoadingThread() {
        Thread loadAppsThread = new LoadAppsThread(this);
        // Runs loadAppList on a separate thread at maximum priority; the constructor does not wait
        // for it.
        loadAppsThread.setPriority(Thread.MAX_PRIORITY);
        loadAppsThread.start();
    }

 

    /**
     * Runs on the loading thread. Any exception is logged and ends the load early, leaving
     * whatever items were already queued.
     */
    final void loadAppList() {
        try {
           List<AppStatistic> apps = AppStatisticDao.
                   getInstance(context).query(null);
           
           // Keying by package name keeps one record per package; with duplicates the later record
           // in query order wins.
           Map<String, AppStatistic> appsMap = new HashMap<String, AppStatistic>();
           for (AppStatistic app : apps) {
               appsMap.put(app.getPackageName(), app);
           }
           
           // No usage records at all: code 1 tells the fragment to show the no-item view, and
           // loading still continues.
           if (appsMap.isEmpty()) {
               Message msg = handler.obtainMessage();
               msg.what = 1;
               handler.sendMessage(msg);
           }

           AppManager appManager = AppManager.getInstance(context.getApplicationContext());
           List<String> rarelyUsedApps = new ArrayList<String>();
           List<String> commonlyUsedApps = new ArrayList<String>();
           for (Map.Entry<String, AppStatistic> e : appsMap.entrySet()) {
               AppStatistic m = e.getValue();
               // Only launchable apps other than this one that are non-system or updated system
               // apps are listed.
               if (isUserApp(e.getKey())) {
                    // Example: last opened 31 days ago goes to rarely used, 30 days ago to
                    // commonly used.
                    if (TimeUtils.daysElapsed(m.getLastOpen()) > 30) {
                        rarelyUsedApps.add(e.getKey());
                   } else {
                        commonlyUsedApps.add(e.getKey());
                    }
              
              }
           }
           rarelyUsedCount = rarelyUsedApps.size();
           commonlyUsedCount = commonlyUsedApps.size();
           
           // Records exist but none is a listable user app: the no-item view is shown as well.
           if (rarelyUsedCount == 0 && commonlyUsedCount == 0) {
               Message msg = handler.obtainMessage();
               msg.what = 1;
               handler.sendMessage(msg);
           }
           
           updateRarelyUsedTitle();
           updateCommonlyUsedTitle();
           
           for (String rarelyUsedApp : rarelyUsedApps) {
            AppItem rarelyUsed = buildAppItem(context, rarelyUsedApp);
                  if (rarelyUsed != null) {
                      // Rarely used apps get type 1 and weight 1; commonly used apps below get
                      // type 2 and weight 4.
                      rarelyUsed.type = 1;
                      rarelyUsed.weight = 1;
                      // Cached size from AppManager if present; otherwise the row shows the
                      // placeholder and a size query is queued.
                      Long size = appManager.getAppSize(rarelyUsedApp);
                      if (size != null) {
                          rarelyUsed.sizeText = Formatter.formatFileSize(context, size);
                          rarelyUsed.sizeBytes = size;
                      }
                      // The put (code 1) is queued before the size request (code 3) and messages
                      // run in order, so the observer's model.find already sees the item.
                      postMessage(1, rarelyUsed);
                      if (size == null) {
                        postMessage(3, rarelyUsedApp);
                    }
                  }
              }
           for (String commonlyUsedApp : commonlyUsedApps) {
               AppItem commonlyUsed = buildAppItem(context, commonlyUsedApp);
              if (commonlyUsed != null) {
                  commonlyUsed.type = 2;
                  commonlyUsed.weight = 4;
                  Long size = appManager.getAppSize(commonlyUsedApp);
                  if (size != null) {
                      commonlyUsed.sizeText = Formatter.formatFileSize(context, size);
                      commonlyUsed.sizeBytes = size;
                   }
                  postMessage(1, commonlyUsed);
                  if (size == null) {
                    postMessage(3, commonlyUsedApp);
                }
              }
          }
             
        } catch (Exception e) {
            Logger.errorWithThrowable("wbq", "loadRCApps Error:", e);
        }
     }

    /**
     * Adds or removes the rarely used header (type 0, weight 0) when the section becomes non-empty
     * or empty; the flag makes repeated calls no-ops. Removal queues code 2 then code 0 because
     * code 2 alone does not refresh.
     */
    private void updateRarelyUsedTitle() {
         if (rarelyUsedCount == 0) {
             if (rarelyTitleAdded) {
                  AppItem rarelyUsedTitle = model.find("rarely_title");
                  if (rarelyUsedTitle != null) {
                      postMessage(2, rarelyUsedTitle);
                 }
                  postMessage(0, null);
                 rarelyTitleAdded = false;
            }
          } else {
              if (!rarelyTitleAdded) {
                 AppItem title = new AppItem();
                 String rarelyTitle = context.getString(
                          R.string.appcenter_apps_uninstall_rarely_used_title);
                 title.title = rarelyTitle;
                 title.key = "rarely_title";
                 title.type = 0;
                title.weight = 0;
                  postMessage(1, title);
            postMessage(0, null);
                 rarelyTitleAdded = true;
            }
          }
     }
   
    /**
     * Same as updateRarelyUsedTitle for the commonly used section, but it also manages a divider
     * row (key "divider", type 3, weight 2) that goes in and out together with the header (weight
     * 3).
     */
    private void updateCommonlyUsedTitle() {
         if (commonlyUsedCount == 0) {
             if (commonlyTitleAdded) {
                 AppItem commonlyUsedTitle = model.find("commonly_title");
                  if (commonlyUsedTitle != null) {
                      postMessage(2, commonlyUsedTitle);
                  }
                 AppItem commonlyUsedDivider = model.find("divider");
                 if (commonlyUsedDivider != null) {
                     postMessage(2, commonlyUsedDivider);
                 }
                 
                  postMessage(0, null);
                  commonlyTitleAdded = false;
            }
          } else {
              if (!commonlyTitleAdded) {
                  AppItem commonlyTitle = new AppItem();
                  commonlyTitle.key = "divider";
                  commonlyTitle.type = 3;
                  commonlyTitle.weight = 2;
                  postMessage(1, commonlyTitle);
                  
                 AppItem title = new AppItem();
                  title.title = context.getString(
                          R.string.appcenter_apps_uninstall_commonly_used_title);
                 title.key = "commonly_title";
                 title.type = 0;
                  title.weight = 3;
                 postMessage(1, title);
                 
             postMessage(0, null);
                 commonlyTitleAdded = true;
            }
          }
     }
     
    /**
     * The method is looked up by reflection and its result arrives later in a new
     * PackageSizeObserver for the package. Any failure, including the method being absent, is
     * printed and the row keeps its placeholder size.
     */
    public void requestPackageSize(PackageManager pm, String pkg) {
        Method getPackageSizeInfo;
        try {
            // hidden API, reached through reflection
            getPackageSizeInfo = PackageManager.class.getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            getPackageSizeInfo.invoke(pm, pkg, new PackageSizeObserver(this, pkg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // A released (null) model counts as empty here and in getItem.
        return model == null ? 0 : model.size();
    }

    @Override
    public Object getItem(int position) {
        if (model == null || position >= getCount()) {
            return null;
        } else {
            return model.getSorted(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEmpty() {
        // Once loading has finished the adapter never reports empty, so the list hides its empty
        // view (the progress view) even if no rows were added; before that it is empty exactly
        // when the model has no items, which is also what BaseAdapter.isEmpty checks through
        // getCount.
        if (loadingDone) {
            return false;
        }

        return model == null || model.size() == 0 ? true : super.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because title rows are disabled through isEnabled.
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        AppItem item = model.getSorted(position);
        // A missing item is reported as type 1, the app row type.
        return item == null ? 1 : item.type;
    }

    @Override
    public int getViewTypeCount() {
        // Every type returned by getItemViewType must be below this count, so a new row type needs
        // this raised.
        return 4; // 4 types : title, rarely used item, commonly used item and divider
    }

    @Override
    public boolean isEnabled(int position) {
        // Title rows (type 0) are not clickable; positions past the end count as enabled.
        return !isTitleItem(position);
    }

    private boolean isTitleItem(int position) {
        return model == null || position >= model.size() ? false : model.getSorted(position).type == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView recycles views by getItemViewType, so a convertView passed in already matches
        // this position's type and is rebound without checks.
        int type = model.getSorted(position).type;
        View view = convertView;
        if (view == null) {
            view = this.createView(position, parent, type);
        }
        bindView(position, view, type);
        return view;
    }

    /**
     * The tag stores child views in the fixed order that bindTitle and bindAppItem index by:
     * [title] for headers, [icon, name, size, checkbox] for apps, and null for dividers, which
     * bindView never reads.
     */
    private View createView(int position, ViewGroup parent, int type) {
        View view = null;
        View[] children = null;
        if (type == 0) {
            view = inflater.inflate(R.layout.appcenter_manager_uninstall_list_title_item, parent,
                    false);
            children = new View[] {
                view.findViewById(R.id.title)
            };

        } else if (3 == type) {
            view = inflater.inflate(R.layout.appcenter_manager_uninstall_divider, parent, false);
        } else {
            view = inflater.inflate(R.layout.appcenter_manager_installed_item, parent, false);
            children = new View[] {
                    view.findViewById(R.id.iv_logo), view.findViewById(R.id.tv_name),
                    view.findViewById(R.id.tv_size), view.findViewById(R.id.tv_operation)
            };
            ((CheckBox) children[3]).setOnCheckedChangeListener(checkListener);
        }
        view.setTag(children);
        return view;
    }

    private void bindView(int position, View convertView, int type) {
        AppItem item = model.getSorted(position);

        if (item != null) {
            View[] views = (View[]) convertView.getTag();
            if (type == 0) {
                bindTitle(views, item);
            } else if (3 == type) {
                // do nothing
            } else {
                // 根据position获取分类的item
                bindAppItem(position, views, item);
            }
        }
    }

    private void bindTitle(View[] views, AppItem item) {
        TextView titleView = (TextView) views[0];
        titleView.setText(item.title);
    }

    private void bindAppItem(int position, View[] views, AppItem item) {
        ImageView iconView = (ImageView) views[0];
        iconView.setImageDrawable((Drawable) item.icon);
        TextView labelView = (TextView) views[1];
        labelView.setText(item.label);
        TextView sizeView = (TextView) views[2];
        // Null sizeText means the size is still unknown.
        String appSize = item.sizeText == null ? appSizeLabel : item.sizeText;
        sizeView.setText(appSize);
        CheckBox selectBox = (CheckBox) views[3];
        // Set before setChecked so that the listener, if setChecked fires it, sees this row's
        // position.
        selectBox.setTag(Integer.valueOf(position));
        if (selectedPackages.contains(item.packageName)) {
            selectBox.setChecked(true);
            
        } else {
            selectBox.setChecked(false);
            
        }
    }

    /**
     * Called for installs and replacements. A package not yet in the model that is a user app is
     * counted and added as rarely used, and code 2 tells the fragment to show the list and button.
     * New or not, a refresh and a size request are queued, so a replaced app's size is measured
     * again.
     */
    public void onAppAdded(String pkgName) {
        if (model.find(pkgName) == null) {// one app added
            if (isUserApp(pkgName)) {
                // Counted before the header update so the rarely used title appears if this is the
                // section's first app.
                rarelyUsedCount++;
                updateRarelyUsedTitle();

                // a newly added app is listed as rarely used
                AppItem app = buildAppItem(context, pkgName);
                if (app != null) {
                    app.type = 1;
                    app.weight = 1;
                    postMessage(1, app);
                }
                Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);

            }
        }
        postMessage(0, null);
        postMessage(3, pkgName);
    }

    /**
     * Removes the package's row, adjusts its section count, drops empty section headers and tells
     * the fragment when nothing is left. A package without a row is still removed from the
     * selection.
     */
    public void onAppRemoved(String pkgName) {
        AppItem item = model.find(pkgName);
        if (item != null) {// one app removed
            postMessage(2, item);

            // Only app rows (types 1 and 2) change a count.
            if (1 == item.type) {
                rarelyUsedCount--;
            }

            if (2 == item.type) {
                commonlyUsedCount--;
            }

            updateCommonlyUsedTitle();
            updateRarelyUsedTitle();

            if (rarelyUsedCount == 0 && commonlyUsedCount == 0) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }

        // The button is updated through code 0 with the new count, e.g. three selected and one
        // uninstalled sends 2.
        if (selectedPackages.contains(pkgName)) {
            selectedPackages.remove(pkgName);
            Message msg = handler.obtainMessage();
            msg.what = 0; // 更新按钮
            msg.obj = selectedPackages.size();
            handler.sendMessage(msg);
        }

        postMessage(0, null);
    }

    /**
     * Moves an app between sections. The type and weight checks make a repeated call in the same
     * direction change nothing, so the counts never shift twice. The item is put again (code 1) so
     * the model receives it with its new weight, then the list refreshes.
     */
    public void updateUsageState(String pkgName, boolean isNowCommonly) {
        AppItem item = model.find(pkgName);
        if (item != null) {
            if (isNowCommonly) {
                if (1 == item.type && 1 == item.weight) {
                    item.type = 2;
                    item.weight = 4;

                    rarelyUsedCount--;
                    commonlyUsedCount++;
                }
            } else {
                if (2 == item.type && 4 == item.weight) {
                    item.type = 1;
                    item.weight = 1;

                    rarelyUsedCount++;
                    commonlyUsedCount--;
                }
            }

            // Example: the last rarely used app turning common brings rarelyUsedCount to 0, so the
            // rarely title is removed, and the commonly section gains its header if it had none.
            updateRarelyUsedTitle();
            updateCommonlyUsedTitle();
            
            postMessage(1, item);
              postMessage(0, null);
        }
        
    }

    /**
     * Builds an app row from PackageManager data; key and packageName are both the package name,
     * which is what model.find looks up. Returns null when the package is not installed.
     */
    private static AppItem buildAppItem(Context context, String pkgName) {
        PackageManager mPackageManager = context.getPackageManager();
          PackageInfo pkgInfo = null;
      
          try {
            pkgInfo = mPackageManager.getPackageInfo(pkgName, 0);

              AppItem item = new AppItem();
              Drawable icon = null;
              // An icon too large to load leaves icon null and the row without an image instead of
              // failing.
              try {
                   icon = pkgInfo.applicationInfo.loadIcon(mPackageManager);
              } catch (OutOfMemoryError e) {
                  Logger.error("wbq",
                          "OutOfMemoryError when loading icon drawables from installed apps.");
              }

              item.icon = icon;
              item.label = String.valueOf(pkgInfo.applicationInfo.loadLabel(mPackageManager));
            item.packageName = pkgInfo.packageName;
            item.key = pkgInfo.packageName;

              return item;

           } catch (PackageManager.NameNotFoundException e) {
               Logger.errorWithThrowable("wbq", "getApkInfo NameNotFoundException for " + pkgName, e);
          }

          return null;
      }
    
    /**
     * After release uiHandler is null and messages are dropped.
     */
    void postMessage(int what, Object obj) {
         if (uiHandler != null) {
             Message msg = uiHandler.obtainMessage(what);
            msg.obj = obj;
             uiHandler.sendMessage(msg);
         }
     }

    final void refreshList() {
         notifyDataSetChanged();
     }

     @Override
     public boolean isItemViewTypePinned(int viewType) {
         return viewType == 0;
    }

    /**
     * True for a launchable package other than this app that is either not a system app or a
     * system app with installed updates. Example: a preinstalled app never updated has FLAG_SYSTEM
     * without FLAG_UPDATED_SYSTEM_APP and is excluded. A package that is not found gives false.
     */
    private boolean isUserApp(String pkgName) {
        boolean ret = false;
        PackageManager pkgManager = context.getPackageManager();
        String ownPackageName = context.getPackageName();
        try {
            PackageInfo packageInfo = pkgManager.getPackageInfo(pkgName,
                    PackageManager.GET_ACTIVITIES);
            if (pkgManager.getLaunchIntentForPackage(packageInfo.applicationInfo.packageName) == null) {
                return ret;
            }
            if (packageInfo == null) {
                return ret;
            }

            if (ownPackageName.equals(packageInfo.packageName)) {
                return ret;
            }

            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                ret = true;
            } else if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                ret = true;
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        return ret;
    }

    
    /**
     * Called when the fragment detaches: clears pending messages on both handlers, empties the
     * model and selection, and drops every reference.
     */
    public void release(){
        handler.removeCallbacksAndMessages(null);
        handler = null;
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        model.clear();
        model = null;
        selectedPackages.clear();
        selectedPackages = null;
        context = null;
        inflater = null;
        checkListener = null;
    }
    
 }
