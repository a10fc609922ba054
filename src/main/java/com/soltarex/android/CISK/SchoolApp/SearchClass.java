/*
 * Holds one student row for attendance lists: name, code, attendance type and its ID, student ID,
 * and an optional icon bitmap. The constructor fills the text values, and the icon is supplied
 * later through its setter. getStudentname and getStudentcode read StudentName and StudentCode,
 * the fields the constructor fills.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.graphics.Bitmap;

public class SearchClass {

	 private String StudentName;	   
	 private String StudentCode;
	 private String attendancetype;

	 private int studentcode;
	private String studentname;
	private Bitmap studenticon;
	private String AttendanceTypeID;
	private String StudentID;

	/**
	 * Arguments are positional: name, code, attendance type ID, then attendance type text.
	 * Swapping two strings still compiles, so callers must keep this order.
	 */
	public SearchClass(String studentname, String studentcode, String attendancetypeid, String attendancetype, String StudentID)
	 {
	  StudentName = studentname;
	  this.StudentCode = studentcode;
	  this.attendancetype = attendancetype;
	  this.AttendanceTypeID = attendancetypeid;
	  this.StudentID = StudentID;
	 }

	public String getStudentID() {
		return StudentID;
	}

	public void setStudentID(String studentID) {
		StudentID = studentID;
	}

	public String getAttendanceTypeID() {
		return AttendanceTypeID;
	}

	public void setAttendanceTypeID(String attendanceTypeID) {
		AttendanceTypeID = attendanceTypeID;
	}

	public Bitmap getStudenticon() {
		return studenticon;
	}
	/**
	 * The icon stays null until this setter is called; no constructor takes it.
	 */
	public void setStudenticon(Bitmap studenticon) {
		this.studenticon = studenticon;
	}
	public String getAttendancetype() {
		return attendancetype;
	}
	public void setAttendancetype(String attendancetype) {
		this.attendancetype = attendancetype;
	}
	public String getStudentname() {
		return StudentName;
	}
	public void setStudentname(String studentname) {
		this.StudentName = studentname;
	}
	public String getStudentcode() {
		return StudentCode;
	}
	public void setStudentcode(String studentcode) {
		this.StudentCode = studentcode;
	}
}
