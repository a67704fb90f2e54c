/*
 * Client-side half of the download interface: each method writes its arguments into a Parcel,
 * sends it over the remote IBinder with a fixed transaction code, and reads the reply. The codes 1
 * to 14 and the order of writes and reads must match DownloadServiceStub.onTransact exactly,
 * because no field names are sent. Every method follows one pattern: obtain two Parcels, write the
 * interface token first, transact synchronously, rethrow any remote exception through
 * readException, and recycle both Parcels in a finally block.
 */
package com.melvizo.download.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.melvizo.download.manager.DownloadInfo;

import java.util.List;

class DownloadServiceProxy implements IDownloadService
{
	/**
	 * The binder given by DownloadServiceStub.asInterface when it found no local implementation,
	 * so every call here crosses processes.
	 */
	private IBinder remote;
	
	DownloadServiceProxy( IBinder remote )
	{
		this.remote = remote;
	}
	
	@Override
	public IBinder asBinder()
	{
		return remote;
	}

	@Override
	public DownloadInfo getDownloadInfo( long downloadId ) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		DownloadInfo _result;
		try {
			// The stub's enforceInterface checks this token, so it must be the same descriptor
			// string the stub attaches, or the call is rejected.
			_data.writeInterfaceToken("com.melvizo.download.service.IDownloadService");
			_data.writeLong(downloadId);
			// Flags 0 makes this a blocking two-way call: the calling thread waits until the
			// service method has returned.
			remote.transact(1, _data, _reply, 0);
			// Must come before any result read, because the stub writes the exception header
			// first; if the service threw, the exception is rethrown here.
			_reply.readException();
			// A leading int marks presence: 0 means the service returned null, and any other value
			// is followed by the parcelled DownloadInfo, as case 1 of the stub writes it.
			if (0 != _reply.readInt()) {
				_result = DownloadInfo.CREATOR.createFromParcel(_reply);
			} else {
				_result = null;
			}
		} finally {
			// Recycling in finally returns both Parcels even when transact or readException
			// throws; neither Parcel may be used afterwards.
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public List<DownloadInfo> getAllDownloads() throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		List<DownloadInfo> _result;
		try {
			_data.writeInterfaceToken("com.melvizo.download.service.IDownloadService");
			remote.transact(2, _data, _reply, 0);
			_reply.readException();
			// Yields null when the stub wrote a null list, so callers must handle a null result.
			_result = _reply.createTypedArrayList(DownloadInfo.CREATOR);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public long createDownload( String uri, String path, String cookie, String handlerClass, String[] handlerOptions ) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		long _result;
		try {
			_data.writeInterfaceToken("com.melvizo.download.service.IDownloadService");
			_data.writeString(uri);
			_data.writeString(path);
			_data.writeString(cookie);
			_data.writeString(handlerClass);
			// A null array is allowed; the stub's createStringArray reads it back as null.
			_data.writeStringArray(handlerOptions);
			remote.transact(3, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public long createDownloadWithId( long downloadId, String url, String path, String cookie, String handlerClass, String[] handlerOptions ) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		long _result;
		try {
			_data.writeInterfaceToken("com.melvizo.download.service.IDownloadService");
			// Here the caller's id is written before the strings, and the stub's case 4 reads them
			// in that same order.
			_data.writeLong(downloadId);
			_data.writeString(url);
			_data.writeString(path);
			_data.writeString(cookie);
			_data.writeString(handlerClass);
			_data.writeStringArray(handlerOptions);
			remote.transact(4, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public boolean deleteDownload( long downloadId ) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken("com.melvizo.download.service.IDownloadService");
			_data.writeLong(downloadId);
			remote.transact(5, _data, _reply, 0);
			_reply.readException();
			// Booleans travel as ints: the stub writes 1 for true and 0 for false.
			_result = 0 != _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public boolean stopDownload( long downloadId ) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken("com.melvizo.download.service.IDownloadService");
			_data.writeLong(downloadId);
			remote.transact(6, _data, _reply, 0);
			_reply.readException();
			_result = 0 != _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public List<DownloadInfo> filterDownloads( List<DownloadInfo> downloadInfos, String handlerClass, String[] handlerOptions ) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		List<DownloadInfo> _result;
		try {
			_data.writeInterfaceToken("com.melvizo.download.service.IDownloadService");
			// The whole list is serialized into the request and a separate list is built from the
			// reply, so the caller's own DownloadInfo objects are never changed by the service.
			_data.writeTypedList(downloadInfos);
			_data.writeString(handlerClass);
			_data.writeStringArray(handlerOptions);
			remote.transact(7, _data, _reply, 0);
			_reply.readException();
			_result = _reply.createTypedArrayList(DownloadInfo.CREATOR);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public List<DownloadInfo> sortDownloads( List<DownloadInfo> downloadInfos, String handlerClass, String[] handlerOptions ) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		List<DownloadInfo> _result;
		try {
			_data.writeInterfaceToken("com.melvizo.download.service.IDownloadService");
			_data.writeTypedList(downloadInfos);
			_data.writeString(handlerClass);
			_data.writeStringArray(handlerOptions);
			remote.transact(8, _data, _reply, 0);
			_reply.readException();
			_result = _reply.createTypedArrayList(DownloadInfo.CREATOR);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public void pauseDownloads( List<String> downloadIds ) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.melvizo.download.service.IDownloadService");
			// Ids are sent as strings; the binder parses them back to longs on the service side.
			_data.writeStringList(downloadIds);
			remote.transact(9, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void deleteDownloads( List<String> downloadIds ) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.melvizo.download.service.IDownloadService");
			_data.writeStringList(downloadIds);
			remote.transact(10, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void quit() throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.melvizo.download.service.IDownloadService");
			// Only the token is sent, but the reply still carries the exception header the stub
			// writes.
			remote.transact(11, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void lockWithProcess( String processName ) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.melvizo.download.service.IDownloadService");
			_data.writeString(processName);
			remote.transact(12, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void lockWithActivity( String activityName ) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.melvizo.download.service.IDownloadService");
			_data.writeString(activityName);
			remote.transact(13, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}

	}
	@Override
	public void installApk(String procssName, String packageName, String[] filePaths) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.melvizo.download.service.IDownloadService");
			_data.writeString(procssName);
			_data.writeString(packageName);
			_data.writeStringArray(filePaths);
			// The order is process name, package name, then file paths, and it must match the
			// three reads in the stub's case 14.
			remote.transact(14, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}

	}
}
