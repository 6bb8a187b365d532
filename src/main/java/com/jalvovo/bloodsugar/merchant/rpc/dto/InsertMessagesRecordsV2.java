/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class InsertMessagesRecordsV2 {
}
