package com.bridavia.ebtlibrary.repository;

/**
 * Declares no members, so RemoteBridaviaDataSourceImpl needs to implement nothing.
 */
public interface RemoteBridaviaDataSource {
}
