/*
 * Server-side Binder base for the download interface: a subclass such as DownloadServiceBinder
 * supplies the methods, and onTransact turns each incoming Parcel back into a call on them. The
 * constructor attaches the object under the interface descriptor. That lets asInterface hand
 * same-process callers the object itself and wrap remote binders in DownloadServiceProxy. Each
 * switch case checks the token, reads the arguments in the proxy's write order, calls the method,
 * then writes a no-exception header followed by the result.
 */
package com.melvizo.download.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.melvizo.download.manager.DownloadInfo;

import java.util.List;

public abstract class DownloadServiceStub extends Binder implements IDownloadService
{
	public DownloadServiceStub()
	{
		// attachInterface makes queryLocalInterface return this object inside its own process,
		// which lets asInterface skip Parcel marshalling there.
		this.attachInterface(this, "com.melvizo.download.service.IDownloadService");
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}
	
	public static IDownloadService asInterface( IBinder obj )
	{
		if ( obj == null )
			return null;
		
		// A non-null local interface means the binder lives in this process, so the object is
		// returned for plain Java calls; otherwise a proxy wraps the remote binder.
		IInterface iin = obj.queryLocalInterface( "com.melvizo.download.service.IDownloadService" );
		if ( iin == null || !(iin instanceof IDownloadService) )
			return new DownloadServiceProxy(obj);
			
		return (IDownloadService)iin;
	}

	@Override
	public boolean onTransact( int code, Parcel data, Parcel reply, int flags ) throws android.os.RemoteException
	{
		// Stays true for every handled code; only unknown codes take Binder's default handling,
		// whose return value then decides.
		boolean result = true;
		switch ( code )
		{
			case 1:
			{
				// enforceInterface throws SecurityException when the token does not match the
				// descriptor, so a parcel written for another interface is never read as this one.
				data.enforceInterface("com.melvizo.download.service.IDownloadService");
				long id0 = data.readLong();
				DownloadInfo result0 = this.getDownloadInfo(id0);
				// The header comes before the result, matching the proxy's readException followed
				// by its reads; if the method throws, this line is skipped.
				reply.writeNoException();
				if ( result0 != null )
				{
					reply.writeInt(1);
					result0.writeToParcel( reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE );
				} else {
					reply.writeInt(0);
				}
				break;
			}
				
			case 2:
			{
				data.enforceInterface("com.melvizo.download.service.IDownloadService");
				List<DownloadInfo> result0 = this.getAllDownloads();
				reply.writeNoException();
				// A null list is written so that the proxy's createTypedArrayList reads it back as
				// null.
				reply.writeTypedList(result0);
				break;
			}
				
			case 3:
			{
				data.enforceInterface("com.melvizo.download.service.IDownloadService");
				String uri = data.readString();
				String path = data.readString();
				String cookie = data.readString();
				String handlerClass = data.readString();
				String[] handlerOptions = data.createStringArray();
				long result0 = this.createDownload(uri, path, cookie, handlerClass, handlerOptions);
				reply.writeNoException();
				reply.writeLong(result0);
				break;
			}
				
			case 4:
			{
				data.enforceInterface("com.melvizo.download.service.IDownloadService");
				long downloadId = data.readLong();
				String url = data.readString();
				String path = data.readString();
				String cookie = data.readString();
				String handlerClass = data.readString();
				String[] handlerOptions = data.createStringArray();
				long result0 = this.createDownloadWithId(downloadId, url, path, cookie, handlerClass, handlerOptions);
				reply.writeNoException();
				reply.writeLong(result0);
				break;
			}

			case 5:
			{
				data.enforceInterface("com.melvizo.download.service.IDownloadService");
				long downloadId = data.readLong();
				boolean result0 = this.deleteDownload(downloadId);
				reply.writeNoException();
				reply.writeInt(result0 ? 1 : 0);
				break;
			}
				
			case 6:
			{
				data.enforceInterface("com.melvizo.download.service.IDownloadService");
				long downloadId = data.readLong();
				boolean result0 = this.stopDownload(downloadId);
				reply.writeNoException();
				reply.writeInt(result0 ? 1 : 0);
				break;
			}
				
			case 7:
			{
				data.enforceInterface("com.melvizo.download.service.IDownloadService");
				// Each DownloadInfo is rebuilt through its CREATOR, so the method works on fresh
				// objects built from the parcel.
				List<DownloadInfo> downloadInfos = data.createTypedArrayList(DownloadInfo.CREATOR);
				String handlerClass = data.readString();
				String[] handlerOptions = data.createStringArray();
				List<DownloadInfo> result0 = this.filterDownloads(downloadInfos, handlerClass, handlerOptions);
				reply.writeNoException();
				reply.writeTypedList(result0);
				break;
			}
				
			case 8:
			{
				data.enforceInterface("com.melvizo.download.service.IDownloadService");
				List<DownloadInfo> downloadInfos = data.createTypedArrayList(DownloadInfo.CREATOR);
				String handlerClass = data.readString();
				String[] handlerOptions = data.createStringArray();
				List<DownloadInfo> result0 = this.sortDownloads(downloadInfos, handlerClass, handlerOptions);
				reply.writeNoException();
				reply.writeTypedList(result0);
				break;
			}	
				
			case 9:
			{
				data.enforceInterface("com.melvizo.download.service.IDownloadService");
				List<String> downloadIds = data.createStringArrayList();
				this.pauseDownloads(downloadIds);
				reply.writeNoException();
				break;
			}
				
			case 10:
			{
				data.enforceInterface("com.melvizo.download.service.IDownloadService");
				List<String> downloadIds = data.createStringArrayList();
				this.deleteDownloads(downloadIds);
				reply.writeNoException();
				break;
			}	
				
			case 11:
			{
				data.enforceInterface("com.melvizo.download.service.IDownloadService");
				this.quit();
				reply.writeNoException();
				break;
			}
				
			case 12:
			{
				data.enforceInterface("com.melvizo.download.service.IDownloadService");
				String readString = data.readString();
				this.lockWithProcess(readString);
				reply.writeNoException();
				break;
			}

			case 13:
			{
				data.enforceInterface("com.melvizo.download.service.IDownloadService");
				String readString = data.readString();
				this.lockWithActivity(readString);
				reply.writeNoException();
				break;
			}
			case 14:{
				data.enforceInterface("com.melvizo.download.service.IDownloadService");
				String processName = data.readString();
				String packages = data.readString();
				String[] filePaths = data.createStringArray();
				this.installApk(processName,packages,filePaths);
				reply.writeNoException();
				break;
			}
			
			// For this code the stub answers with the interface descriptor alone, reading nothing
			// and not checking the token.
			case 1598968902:
			{
				reply.writeString("com.melvizo.download.service.IDownloadService");
				break;
			}
				
				
			default:
				result = super.onTransact(code, data, reply, flags);
				break;
		}
		
		return result;
	}

}
