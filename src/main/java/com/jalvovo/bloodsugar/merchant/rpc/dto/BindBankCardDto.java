/*
 * Mutable bean describing one bound bank card: an id, bank type, card number and logo URL, all
 * Strings that start as null and pass through getters and setters unchecked.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class BindBankCardDto {

	private String id;
	private String bankType;
	private String bankCard;
	private String bankLogoUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBankType() {
		return bankType;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}

	public String getBankCard() {
		return bankCard;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

	public String getBankLogoUrl() {
		return bankLogoUrl;
	}

	public void setBankLogoUrl(String bankLogoUrl) {
		this.bankLogoUrl = bankLogoUrl;
	}
}
