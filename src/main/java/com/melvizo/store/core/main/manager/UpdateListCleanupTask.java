/*
 * Wraps UpdateManager.processPendingList in one Runnable kept as owner.updateTask, so the same
 * object can be posted with a delay and later removed.
 */
package com.melvizo.store.core.main.manager;

/**
 * 处理待请求详情的更新列表。
 */
class UpdateListCleanupTask implements Runnable
{
    
    /** 更新管理类。 */
    final UpdateManager owner;
    
    /**
     * @param owner 更新管理类。
     */
    UpdateListCleanupTask(UpdateManager owner)
    {
        this.owner = owner;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void run()
    {
        owner.processPendingList();
    }
    
}
