/*
 * Serializable holder tying one float coefficient to an order-course id and a student id, built
 * either empty and filled by setters or all at once by the constructor.
 */
package com.mitenor.employee.bean.course;

import java.io.Serializable;

public class Coefficients implements Serializable {
    private float coefficient;
	private String ordcourse_id;
    private String crm_student_id;//orderCourse 下的学生信息

    public Coefficients(){}

    /**
     * Both ids are Strings, so passing them in the wrong order still compiles; keep the order
     * coefficient, ordcourse_id, crm_student_id.
     */
    public Coefficients(float coefficient,String ordcourse_id,String crm_student_id){
        this.coefficient=coefficient;
        this.ordcourse_id=ordcourse_id;
        this.crm_student_id=crm_student_id;
    }

	public float getCoefficient() {
		return coefficient;
	}
	public void setCoefficient(float coefficient) {
		this.coefficient = coefficient;
	}

    public String getCrm_student_id() {
        return crm_student_id;
    }

    public void setCrm_student_id(String crm_student_id) {
        this.crm_student_id = crm_student_id;
    }

	public String getOrdcourse_id(){
		return ordcourse_id;
	}
	
	public void setOrdcourse_id(String ordcourse_id){
		this.ordcourse_id=ordcourse_id;
	}
    
}
