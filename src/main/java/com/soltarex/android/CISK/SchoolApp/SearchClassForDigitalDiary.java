/*
 * Mutable record for one digital diary message: IDs, title, message text, source, creation time,
 * star flag, subject, attachment, a number, read time and video URL. All values are strings except
 * the boxed Number. The three constructors share the same first ten parameters; the second adds
 * readOn, the third adds readOn and videoURL, and fields that are not passed stay null. Getters
 * and setters do no validation or conversion, so values keep whatever format the caller parsed
 * them in.
 */
package com.soltarex.android.CISK.SchoolApp;

public class SearchClassForDigitalDiary {

	/**
	 * Package-private fields, so code in this package can read them directly as well as through
	 * the getters.
	 */
	String CommunicationUserID;
	String AttachmentID;
	String Title;
	String Message;
	String Source;
	String CreatedOn;
	/**
	 * The star flag is kept as text exactly as passed, not as a boolean.
	 */
	String IsStar;
	String SubjectName;
	String Attachment;
	/**
	 * Boxed Integer, so it can be null; unboxing a null to int throws NullPointerException.
	 */
	Integer Number;
	String ReadOn;
	String VideoURL;



	/**
	 * Ten-argument form: ReadOn and VideoURL are left null.
	 */
	public SearchClassForDigitalDiary(String communicationUserID, String attachmentID, String title, String message, String source,
			String createdOn, String isStar, String subjectName, String attachment,Integer number) {
		super();
		CommunicationUserID = communicationUserID;
		AttachmentID = attachmentID;
		Attachment=attachment;
		Title = title;
		Message = message;
		Source = source;
		CreatedOn = createdOn;
		IsStar = isStar;
		SubjectName = subjectName;
		Attachment = attachment;
		Number=number;
	}

	/**
	 * Adds readOn; VideoURL is still null unless setVideoURL is called.
	 */
	public SearchClassForDigitalDiary(String communicationUserID, String attachmentID, String title, String message, String source,
									  String createdOn, String isStar, String subjectName, String attachment,Integer number, String readOn) {
		super();
		CommunicationUserID = communicationUserID;
		AttachmentID = attachmentID;
		Attachment=attachment;
		Title = title;
		Message = message;
		Source = source;
		CreatedOn = createdOn;
		IsStar = isStar;
		SubjectName = subjectName;
		Attachment = attachment;
		Number=number;
		ReadOn=readOn;
	}
	/**
	 * Full form that sets all twelve fields.
	 */
	public SearchClassForDigitalDiary(String communicationUserID, String attachmentID, String title, String message, String source,
									  String createdOn, String isStar, String subjectName, String attachment,Integer number, String readOn, String videoURL) {
		super();
		CommunicationUserID = communicationUserID;
		AttachmentID = attachmentID;

		Title = title;
		Message = message;
		Source = source;
		CreatedOn = createdOn;
		IsStar = isStar;
		SubjectName = subjectName;
		Attachment = attachment;
		ReadOn=readOn;
		VideoURL = videoURL;
		Number=number;
	}

	public String getCommunicationUserID() {
		return CommunicationUserID;
	}

	public void setCommunicationUserID(String communicationUserID) {
		CommunicationUserID = communicationUserID;
	}

	public String getReadOn() {
		return ReadOn;
	}

	public void setReadOn(String readOn) {
		ReadOn = readOn;
	}

	public String getAttachmentID() {
		return AttachmentID;
	}

	public void setAttachmentID(String attachmentID) {
		AttachmentID = attachmentID;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public String getIsStar() {
		return IsStar;
	}

	public void setIsStar(String isStar) {
		IsStar = isStar;
	}

	public String getSubjectName() {
		return SubjectName;
	}

	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}

	public String getAttachment() {
		return Attachment;
	}

	public void setAttachment(String attachment) {
		Attachment = attachment;
	}

	public Integer getNumber() {
		return Number;
	}

	public void setNumber(Integer number) {
		Number = number;
	}

	/**
	 * Non-null only when the twelve-argument constructor or setVideoURL supplied it.
	 */
	public String getVideoURL() {
		return VideoURL;
	}

	public void setVideoURL(String videoURL) {
		VideoURL = videoURL;
	}
}
