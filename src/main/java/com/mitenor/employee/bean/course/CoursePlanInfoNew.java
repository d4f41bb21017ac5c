/*
 * Models one course plan as a wrapper that holds a single Data object, whose fields and nested
 * lists carry the plan's times, teacher, feedback flags, attached study packs, per-student
 * feedback and student roster. Every class here is a plain holder: setters store values as given
 * and getters return them unchanged, with no validation, parsing or derived values. Data and each
 * type nested in it are non-static inner classes, so a Data can only be created through a
 * CoursePlanInfoNew instance, and each nested record only through a Data instance. Unset numbers
 * read as 0, unset booleans as false, and unset strings and lists as null.
 */
package com.mitenor.employee.bean.course;

import com.mitenor.employee.bean.BaseJson;

import java.io.Serializable;
import java.util.List;

public class CoursePlanInfoNew extends BaseJson{


    /**
     * The only payload of this wrapper; it stays null until setData runs, so a chain such as
     * getData().getCoursePlanId() needs a null check first.
     */
    private Data data;

    /**
     * Replaces any earlier Data outright; passing null clears the payload.
     */
    public void setData(Data data) {
        this.data = data;
    }
    /**
     * Returns the stored reference itself rather than a copy, so changes made through the returned
     * Data show up in this object too.
     */
    public Data getData() {
        return data;
    }

    /**
     * As a non-static inner class, Data is created with outer.new Data() and keeps a hidden
     * reference to the CoursePlanInfoNew it came from, which keeps that wrapper reachable for as
     * long as the Data is.
     */
    public class Data {

       /**
        * The two window bounds are longs while startTime and endTime below are Strings, so
        * comparing the window with the plan's own times needs a conversion first; nothing here
        * checks that the earliest bound is below the latest, and an unset bound reads as 0.
        */
       private long avaliablePastPlanEndTime;//可补充课后课件的最后时间
       private long avaliablePastStartTime;//可补充课后课件的最早时间

        /**
         * Held as an int rather than a boolean and returned exactly as set, with 0 when never set;
         * any test on it is a numeric comparison.
         */
        private int canFeedback;//是否可以输入课后反馈和评语
        /**
         * A String here, while FeedbackAndCommentList.coursePlanId is an int, so matching feedback
         * entries to this plan needs a conversion such as String.valueOf on the int side.
         */
        private String coursePlanId;
        /**
         * Start and end times are raw Strings with no parsing or ordering check;
         * CourseUpdateBean.Data stores its start and end as longs instead.
         */
        private String endTime;
        private String startTime;
        private String teacherId;
        private String teacherName;

        /**
         * isCommented and isFeedBacked use getIsX/setIsX accessors, so JavaBeans introspection
         * sees properties named isCommented and isFeedBacked, whereas isPast uses isPast/setPast
         * and is seen as a property named past.
         */
        private boolean isCommented;
        private boolean isFeedBacked;
        private boolean isPast;//是否是已过去的课次
        /**
         * A bare int with no mapping of its values in this class; it reads 0 when the setter was
         * never called.
         */
        private int orderStatus;//订单状态

        private String objId;
        private String objName;
        private String remark;
        /**
         * The three list fields are stored and returned as the same references, with no defensive
         * copy, and a list that was never set reads as null rather than empty, so loops over their
         * getters need a null guard.
         */
        private List<StudyPackDetail> studyPackDetail;
        private List<FeedbackAndCommentList> feedbackAndCommentList;
        private List<StudentInfoList> studentInfoList;
        /**
         * Elements are the CoursePlanList type nested in CourseListBean, which is a separate type
         * from the CoursePlanList declared inside this Data despite the shared simple name, so
         * instances of one can't be added to this list as the other.
         */
        private List<CourseListBean.DataEntity.CoursesAllEntity.CoursePlanList> coursePlanList;


        public List<CourseListBean.DataEntity.CoursesAllEntity.CoursePlanList> getCoursePlanList() {
            return coursePlanList;
        }

        public void setCoursePlanList(List<CourseListBean.DataEntity.CoursesAllEntity.CoursePlanList> coursePlanList) {
            this.coursePlanList = coursePlanList;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public long getAvaliablePastStartTime() {
            return avaliablePastStartTime;
        }

        public void setAvaliablePastStartTime(long avaliablePastStartTime) {
            this.avaliablePastStartTime = avaliablePastStartTime;
        }

        public long getAvaliablePastPlanEndTime() {
            return avaliablePastPlanEndTime;
        }

        public void setAvaliablePastPlanEndTime(long avaliablePastPlanEndTime) {
            this.avaliablePastPlanEndTime = avaliablePastPlanEndTime;
        }

        public boolean isPast() {
            return isPast;
        }

        public void setPast(boolean past) {
            isPast = past;
        }

        public String getObjId() {
            return objId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setObjId(String objId) {
            this.objId = objId;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getCoursePlanId() {
            return coursePlanId;
        }

        public void setCoursePlanId(String coursePlanId) {
            this.coursePlanId = coursePlanId;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setIsCommented(boolean isCommented) {
            this.isCommented = isCommented;
        }

        public boolean getIsCommented() {
            return isCommented;
        }


        public void setIsFeedBacked(boolean isFeedBacked) {
            this.isFeedBacked = isFeedBacked;
        }

        public boolean getIsFeedBacked() {
            return isFeedBacked;
        }

        public void setCanFeedback(int canFeedback) {
            this.canFeedback = canFeedback;
        }

        public int getCanFeedback() {
            return canFeedback;
        }

        public void setObjName(String objName) {
            this.objName = objName;
        }

        public String getObjName() {
            return objName;
        }


        public void setStudyPackDetail(List<StudyPackDetail> studyPackDetail) {
            this.studyPackDetail = studyPackDetail;
        }
        public List<StudyPackDetail> getStudyPackDetail() {
            return studyPackDetail;
        }




        public void setFeedbackAndCommentList(List<FeedbackAndCommentList> feedbackAndCommentList) {
            this.feedbackAndCommentList = feedbackAndCommentList;
        }
        public List<FeedbackAndCommentList> getFeedbackAndCommentList() {
            return feedbackAndCommentList;
        }


        public void setStudentInfoList(List<StudentInfoList> studentInfoList) {
            this.studentInfoList = studentInfoList;
        }
        public List<StudentInfoList> getStudentInfoList() {
            return studentInfoList;
        }



       /**
        * Holds three String identifiers tying a student to a course plan and an order course;
        * being inner to Data, each instance needs a Data to be created.
        */
       public class CoursePlanList {
            private String studentId;
            /**
             * Same String type as Data.coursePlanId, so the two can be compared directly with
             * equals.
             */
            private String coursePlanId;
            private String orderCourseId;

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public String getCoursePlanId() {
                return coursePlanId;
            }

            public void setCoursePlanId(String coursePlanId) {
                this.coursePlanId = coursePlanId;
            }

            public String getOrderCourseId() {
                return orderCourseId;
            }

            public void setOrderCourseId(String orderCourseId) {
                this.orderCourseId = orderCourseId;
            }
        }


       /**
        * Describes one study pack attached to the plan as a flat record: fields prefixed
        * classhourStudypackLink describe the link entry, fields prefixed sutdypack describe the
        * pack, and a few stand alone; every accessor stores or returns one field with no
        * cross-field logic.
        */
       public class StudyPackDetail{

            /**
             * All create and update times in this class are Strings that are never parsed or
             * compared here, and they read as null until set.
             */
            private String classhourStudypackLinkCreateAt;

            /**
             * Its isConvertToPdf/setConvertToPdf pair makes it a JavaBeans property named
             * convertToPdf, unlike the two deleted flags, whose getters keep the getX form.
             */
            private boolean isConvertToPdf;

            public boolean isConvertToPdf() {
                return isConvertToPdf;
            }

            public void setConvertToPdf(boolean convertToPdf) {
                isConvertToPdf = convertToPdf;
            }

            /**
             * Creator and updater fields for both the link and the pack are Strings stored exactly
             * as given.
             */
            private String classhourStudypackLinkCreateBy;
            private String classhourStudypackLinkExt;
            private String classhourStudypackLinkId;
            /**
             * The link's deleted flag and sutdypackIsDeleted are independent fields, both false by
             * default; setting one leaves the other unchanged, so a check for a removed pack has
             * to decide which of the two to read.
             */
            private boolean classhourStudypackLinkIsDeleted;
            private String classhourStudypackLinkUpdateAt;
            private String classhourStudypackLinkUpdateBy;
            private String classhourTitle;
            /**
             * courseplanId and sutdypackCoursePlanId are separate fields with separate accessors,
             * and nothing copies one into the other, so code must read whichever one its data
             * actually fills.
             */
            private String courseplanId;
            /**
             * A String, not a boolean, so testing it means a string comparison, and an unset value
             * is null rather than false.
             */
            private String isDelivered;
            /**
             * studypackId and sutdypackId are likewise two independent fields; setting either
             * leaves the other null.
             */
            private String studypackId;
            private String sutdypackCoursePlanId;
            private String sutdypackCreateAt;
            private String sutdypackCreateBy;
            private String sutdypackCreatorTeacherUserId;
            private String sutdypackExt;
            private String sutdypackGradeId;
            private String sutdypackId;
            private boolean sutdypackIsDeleted;
            private String sutdypackRemark;
            private String sutdypackState;
            private String sutdypackSubjectId;
            private String sutdypackTitle;
            private String sutdypackType;
            private String sutdypackUpdateAt;
            private String sutdypackUpdateBy;
            /**
             * Both URLs are stored verbatim with no null or format check, so callers that open
             * them must handle null or empty values.
             */
            private String sutdypackUrl;
            private String sutdypackViedoUrl;

            public void setSutdypackId(String sutdypackId) {
                this.sutdypackId = sutdypackId;
            }
            public String getSutdypackId() {
                return sutdypackId;
            }

            public void setClasshourStudypackLinkId(String classhourStudypackLinkId) {
                this.classhourStudypackLinkId = classhourStudypackLinkId;
            }
            public String getClasshourStudypackLinkId() {
                return classhourStudypackLinkId;
            }

            public void setClasshourStudypackLinkCreateBy(String classhourStudypackLinkCreateBy) {
                this.classhourStudypackLinkCreateBy = classhourStudypackLinkCreateBy;
            }
            public String getClasshourStudypackLinkCreateBy() {
                return classhourStudypackLinkCreateBy;
            }

            public void setSutdypackCoursePlanId(String sutdypackCoursePlanId) {
                this.sutdypackCoursePlanId = sutdypackCoursePlanId;
            }
            public String getSutdypackCoursePlanId() {
                return sutdypackCoursePlanId;
            }

            public void setSutdypackState(String sutdypackState) {
                this.sutdypackState = sutdypackState;
            }
            public String getSutdypackState() {
                return sutdypackState;
            }

            public void setClasshourTitle(String classhourTitle) {
                this.classhourTitle = classhourTitle;
            }
            public String getClasshourTitle() {
                return classhourTitle;
            }

            public void setSutdypackViedoUrl(String sutdypackViedoUrl) {
                this.sutdypackViedoUrl = sutdypackViedoUrl;
            }
            public String getSutdypackViedoUrl() {
                return sutdypackViedoUrl;
            }

            public void setClasshourStudypackLinkUpdateBy(String classhourStudypackLinkUpdateBy) {
                this.classhourStudypackLinkUpdateBy = classhourStudypackLinkUpdateBy;
            }
            public String getClasshourStudypackLinkUpdateBy() {
                return classhourStudypackLinkUpdateBy;
            }

            public void setSutdypackIsDeleted(boolean sutdypackIsDeleted) {
                this.sutdypackIsDeleted = sutdypackIsDeleted;
            }
            public boolean getSutdypackIsDeleted() {
                return sutdypackIsDeleted;
            }

            public void setClasshourStudypackLinkExt(String classhourStudypackLinkExt) {
                this.classhourStudypackLinkExt = classhourStudypackLinkExt;
            }
            public String getClasshourStudypackLinkExt() {
                return classhourStudypackLinkExt;
            }

            public void setClasshourStudypackLinkUpdateAt(String classhourStudypackLinkUpdateAt) {
                this.classhourStudypackLinkUpdateAt = classhourStudypackLinkUpdateAt;
            }
            public String getClasshourStudypackLinkUpdateAt() {
                return classhourStudypackLinkUpdateAt;
            }

            public void setSutdypackCreateAt(String sutdypackCreateAt) {
                this.sutdypackCreateAt = sutdypackCreateAt;
            }
            public String getSutdypackCreateAt() {
                return sutdypackCreateAt;
            }

            public void setCourseplanId(String courseplanId) {
                this.courseplanId = courseplanId;
            }
            public String getCourseplanId() {
                return courseplanId;
            }

            public void setSutdypackCreatorTeacherUserId(String sutdypackCreatorTeacherUserId) {
                this.sutdypackCreatorTeacherUserId = sutdypackCreatorTeacherUserId;
            }
            public String getSutdypackCreatorTeacherUserId() {
                return sutdypackCreatorTeacherUserId;
            }

            public void setSutdypackGradeId(String sutdypackGradeId) {
                this.sutdypackGradeId = sutdypackGradeId;
            }
            public String getSutdypackGradeId() {
                return sutdypackGradeId;
            }

            public void setSutdypackCreateBy(String sutdypackCreateBy) {
                this.sutdypackCreateBy = sutdypackCreateBy;
            }
            public String getSutdypackCreateBy() {
                return sutdypackCreateBy;
            }

            public void setClasshourStudypackLinkIsDeleted(boolean classhourStudypackLinkIsDeleted) {
                this.classhourStudypackLinkIsDeleted = classhourStudypackLinkIsDeleted;
            }
            public boolean getClasshourStudypackLinkIsDeleted() {
                return classhourStudypackLinkIsDeleted;
            }

            public void setSutdypackUpdateBy(String sutdypackUpdateBy) {
                this.sutdypackUpdateBy = sutdypackUpdateBy;
            }
            public String getSutdypackUpdateBy() {
                return sutdypackUpdateBy;
            }

            public void setSutdypackUrl(String sutdypackUrl) {
                this.sutdypackUrl = sutdypackUrl;
            }
            public String getSutdypackUrl() {
                return sutdypackUrl;
            }

            public void setSutdypackSubjectId(String sutdypackSubjectId) {
                this.sutdypackSubjectId = sutdypackSubjectId;
            }
            public String getSutdypackSubjectId() {
                return sutdypackSubjectId;
            }

            public void setSutdypackExt(String sutdypackExt) {
                this.sutdypackExt = sutdypackExt;
            }
            public String getSutdypackExt() {
                return sutdypackExt;
            }

            public void setStudypackId(String studypackId) {
                this.studypackId = studypackId;
            }
            public String getStudypackId() {
                return studypackId;
            }

            public void setSutdypackType(String sutdypackType) {
                this.sutdypackType = sutdypackType;
            }
            public String getSutdypackType() {
                return sutdypackType;
            }

            public void setIsDelivered(String isDelivered) {
                this.isDelivered = isDelivered;
            }
            public String getIsDelivered() {
                return isDelivered;
            }

            public void setClasshourStudypackLinkCreateAt(String classhourStudypackLinkCreateAt) {
                this.classhourStudypackLinkCreateAt = classhourStudypackLinkCreateAt;
            }
            public String getClasshourStudypackLinkCreateAt() {
                return classhourStudypackLinkCreateAt;
            }

            public void setSutdypackRemark(String sutdypackRemark) {
                this.sutdypackRemark = sutdypackRemark;
            }
            public String getSutdypackRemark() {
                return sutdypackRemark;
            }

            public void setSutdypackTitle(String sutdypackTitle) {
                this.sutdypackTitle = sutdypackTitle;
            }
            public String getSutdypackTitle() {
                return sutdypackTitle;
            }

            public void setSutdypackUpdateAt(String sutdypackUpdateAt) {
                this.sutdypackUpdateAt = sutdypackUpdateAt;
            }
            public String getSutdypackUpdateAt() {
                return sutdypackUpdateAt;
            }
        }



        /**
         * One student's feedback for the plan, implementing Serializable; its grade, comment and
         * feedback fields are all free Strings with no length or content check.
         */
        public class FeedbackAndCommentList implements Serializable {
           /**
            * Both ids are ints here, while StudentInfoList.crmStudentId and Data.coursePlanId are
            * Strings; joining feedback to the roster by student therefore needs a conversion, for
            * example comparing String.valueOf(42) with "42", and an unset id reads as 0, not null.
            */
           private int coursePlanId;
            private int crmStudentId;

            private String crmStudentName;
            /**
             * Grades are Strings, while FeedBackBean.teacher_grade is an int, so carrying a grade
             * between the two needs Integer.parseInt, which throws NumberFormatException on null
             * or non-numeric text.
             */
            private String lessonPreparationGrade;
            private String studentComment;
            private String teacherFeedback;
            private String teacherGrade;

            public void setCrmStudentId(int crmStudentId) {
                 this.crmStudentId = crmStudentId;
             }
             public int getCrmStudentId() {
                 return crmStudentId;
             }

            public void setCrmStudentName(String crmStudentName) {
                 this.crmStudentName = crmStudentName;
             }
             public String getCrmStudentName() {
                 return crmStudentName;
             }

            public void setLessonPreparationGrade(String lessonPreparationGrade) {
                 this.lessonPreparationGrade = lessonPreparationGrade;
             }
             public String getLessonPreparationGrade() {
                 return lessonPreparationGrade;
             }

            public void setTeacherFeedback(String teacherFeedback) {
                 this.teacherFeedback = teacherFeedback;
             }
             public String getTeacherFeedback() {
                 return teacherFeedback;
             }

            public void setCoursePlanId(int coursePlanId) {
                 this.coursePlanId = coursePlanId;
             }
             public int getCoursePlanId() {
                 return coursePlanId;
             }

            public void setStudentComment(String studentComment) {
                 this.studentComment = studentComment;
             }
             public String getStudentComment() {
                 return studentComment;
             }

            public void setTeacherGrade(String teacherGrade) {
                 this.teacherGrade = teacherGrade;
             }
             public String getTeacherGrade() {
                 return teacherGrade;
             }

        }

        /**
         * One roster entry for the plan, implementing Serializable; every field, ids included, is
         * a String and stays null until its setter runs.
         */
        public class StudentInfoList implements Serializable {

            private String courseId;
            private String courseName;
            private String crmStudentId;
            private String crmStudentName;
            /**
             * A String here but an int in CourseUpdateBean.Data.omsCoursePlanId, so values passed
             * between the two need conversion.
             */
            private String omsCoursePlanId;
            private String schoolId;
            /**
             * Kept per entry and separate from Data.teacherId; nothing here keeps the two in step.
             */
            private String teacherId;

            public String getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }

            public String getSchoolId() {
                return schoolId;
            }

            public void setSchoolId(String schoolId) {
                this.schoolId = schoolId;
            }

            public String getOmsCoursePlanId() {
                return omsCoursePlanId;
            }

            public void setOmsCoursePlanId(String omsCoursePlanId) {
                this.omsCoursePlanId = omsCoursePlanId;
            }

            public void setCrmStudentId(String crmStudentId) {
                this.crmStudentId = crmStudentId;
            }
            public String getCrmStudentId() {
                return crmStudentId;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }
            public String getCourseName() {
                return courseName;
            }

            public void setCrmStudentName(String crmStudentName) {
                this.crmStudentName = crmStudentName;
            }
            public String getCrmStudentName() {
                return crmStudentName;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }
            public String getCourseId() {
                return courseId;
            }

        }

    }
}
