/*
 * A doctor's message with title, content, creation date and integer type, read and sent flags.
 */
package com.garvetia.doctor.entity.dto;

import java.io.Serializable;

public class MessageDTO implements Serializable{
	public String doctorId;
	public String doctorMessageId;
	public String doctorMessageTitle;
	public String doctorMessageContent;
	public String doctorMessageCreateDt;
	public int doctorMessageType;
	public int doctorMessageIsRead;
	public int doctorMessageIsSend;
	
}
