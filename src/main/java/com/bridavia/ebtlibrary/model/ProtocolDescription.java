package com.bridavia.ebtlibrary.model;

public final class ProtocolDescription {
}
