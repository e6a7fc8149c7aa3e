package com.galrero.mhdxh.net;

/**
 * The 12-byte header in front of every packet (see PacketCodec.checkData).
 */
final class PacketHeader {
    int dataLength;
    int encryptFlag;
    int compressFlag;
    int errorCode;
    int command;
    int sequence;
    int packetIndex;
    int packetCount;
}
