/*
 * Carries one certificate's hourly weights: certificate id, appkey and business, plus 25 numbered
 * slots from 0 to 24, each pairing a Double weight with a String calculate text. Spring Data
 * MongoDB maps each field to the snake_case key given by its @Field, while id maps to _id by the
 * framework's naming convention. KafkaSender calls every getter in a fixed order to build a
 * 54-column pipe-separated line, so a slot's number fixes both its stored key and its column. The
 * accessors only read and write the fields, with no checks or derived values.
 */
package com.zennerix.adsprod.weight.model;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * Description: 入库为权重 -- 每小时的权重
 * <p>
 */
public class TicketHourWeight {

    private ObjectId id;
    /**
     * Boxed Integer, so a missing value stays null and shows up as an empty column 3 in
     * KafkaSender's line.
     */
    @Field(value = "certificate_id")
    private Integer certificateId;
    /**
     * Stored under appkey, the same as the Java name; it is column 1 of KafkaSender's line.
     */
    @Field(value = "appkey")
    private String appkey;
    /**
     * Stored under business and sent as column 2.
     */
    @Field(value = "business")
    private String business;
    /**
     * Slots run from 0 to 24, 25 in all; slot N's weight is column 5 + 2N of KafkaSender's line,
     * so weight0 is column 5.
     */
    @Field(value = "weight_0")
    private Double weight0;
    /**
     * Free text kept beside weight0; slot N's calculate text is column 6 + 2N, here column 6.
     */
    @Field(value = "weight_0_calculate")
    private String weight0Calculate;
    @Field(value = "weight_1")
    private Double weight1;
    @Field(value = "weight_1_calculate")
    private String weight1Calculate;
    @Field(value = "weight_2")
    private Double weight2;
    @Field(value = "weight_2_calculate")
    private String weight2Calculate;
    @Field(value = "weight_3")
    private Double weight3;
    @Field(value = "weight_3_calculate")
    private String weight3Calculate;
    @Field(value = "weight_4")
    private Double weight4;
    @Field(value = "weight_4_calculate")
    private String weight4Calculate;
    @Field(value = "weight_5")
    private Double weight5;
    @Field(value = "weight_5_calculate")
    private String weight5Calculate;
    @Field(value = "weight_6")
    private Double weight6;
    @Field(value = "weight_6_calculate")
    private String weight6Calculate;
    @Field(value = "weight_7")
    private Double weight7;
    @Field(value = "weight_7_calculate")
    private String weight7Calculate;
    @Field(value = "weight_8")
    private Double weight8;
    @Field(value = "weight_8_calculate")
    private String weight8Calculate;
    @Field(value = "weight_9")
    private Double weight9;
    @Field(value = "weight_9_calculate")
    private String weight9Calculate;
    @Field(value = "weight_10")
    private Double weight10;
    @Field(value = "weight_10_calculate")
    private String weight10Calculate;
    @Field(value = "weight_11")
    private Double weight11;
    @Field(value = "weight_11_calculate")
    private String weight11Calculate;
    /**
     * Middle slot: its weight is column 5 + 24 = 29 of the sent line, with weight12Calculate at
     * column 30.
     */
    @Field(value = "weight_12")
    private Double weight12;
    @Field(value = "weight_12_calculate")
    private String weight12Calculate;
    @Field(value = "weight_13")
    private Double weight13;
    @Field(value = "weight_13_calculate")
    private String weight13Calculate;
    @Field(value = "weight_14")
    private Double weight14;
    @Field(value = "weight_14_calculate")
    private String weight14Calculate;
    @Field(value = "weight_15")
    private Double weight15;
    @Field(value = "weight_15_calculate")
    private String weight15Calculate;
    @Field(value = "weight_16")
    private Double weight16;
    @Field(value = "weight_16_calculate")
    private String weight16Calculate;
    @Field(value = "weight_17")
    private Double weight17;
    @Field(value = "weight_17_calculate")
    private String weight17Calculate;
    @Field(value = "weight_18")
    private Double weight18;
    @Field(value = "weight_18_calculate")
    private String weight18Calculate;
    @Field(value = "weight_19")
    private Double weight19;
    @Field(value = "weight_19_calculate")
    private String weight19Calculate;
    @Field(value = "weight_20")
    private Double weight20;
    @Field(value = "weight_20_calculate")
    private String weight20Calculate;
    @Field(value = "weight_21")
    private Double weight21;
    @Field(value = "weight_21_calculate")
    private String weight21Calculate;
    @Field(value = "weight_22")
    private Double weight22;
    @Field(value = "weight_22_calculate")
    private String weight22Calculate;
    @Field(value = "weight_23")
    private Double weight23;
    @Field(value = "weight_23_calculate")
    private String weight23Calculate;
    /**
     * Last slot; its weight is column 53 and weight24Calculate is column 54, the final column of
     * the sent line.
     */
    @Field(value = "weight_24")
    private Double weight24;
    /**
     * Stored under weight_24_calculate; like every calculate key, it is the weight key with
     * _calculate appended.
     */
    @Field(value = "weight_24_calculate")
    private String weight24Calculate;

    /**
     * Null until it is set, or until a save assigns a generated ObjectId.
     */
    public ObjectId getId() {
        return id;
    }

    /**
     * Stores the given value as it is, with no check; null is accepted.
     */
    public void setId(ObjectId id) {
        this.id = id;
    }

    /**
     * May return null; unboxing it into an int would throw NullPointerException.
     */
    public Integer getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(Integer certificateId) {
        this.certificateId = certificateId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    /**
     * Returned as stored and written verbatim as column 2 of the sent line.
     */
    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    /**
     * Boxed Double: null means no weight, and arithmetic on the result must check for null first
     * to avoid an unboxing NullPointerException.
     */
    public Double getWeight0() {
        return weight0;
    }

    /**
     * Accepts null, which clears the slot; the sent line then carries an empty column 5.
     */
    public void setWeight0(Double weight0) {
        this.weight0 = weight0;
    }

    /**
     * The text is passed through unchanged; no link to weight0's value is kept here.
     */
    public String getWeight0Calculate() {
        return weight0Calculate;
    }

    /**
     * Independent of setWeight0; setting one leaves the other as it was.
     */
    public void setWeight0Calculate(String weight0Calculate) {
        this.weight0Calculate = weight0Calculate;
    }

    public Double getWeight1() {
        return weight1;
    }

    public void setWeight1(Double weight1) {
        this.weight1 = weight1;
    }

    public String getWeight1Calculate() {
        return weight1Calculate;
    }

    public void setWeight1Calculate(String weight1Calculate) {
        this.weight1Calculate = weight1Calculate;
    }

    /**
     * Returns the boxed, nullable value exactly as set, like every weight getter; slot 2's weight
     * is column 9 of the sent line.
     */
    public Double getWeight2() {
        return weight2;
    }

    public void setWeight2(Double weight2) {
        this.weight2 = weight2;
    }

    public String getWeight2Calculate() {
        return weight2Calculate;
    }

    public void setWeight2Calculate(String weight2Calculate) {
        this.weight2Calculate = weight2Calculate;
    }

    public Double getWeight3() {
        return weight3;
    }

    public void setWeight3(Double weight3) {
        this.weight3 = weight3;
    }

    public String getWeight3Calculate() {
        return weight3Calculate;
    }

    public void setWeight3Calculate(String weight3Calculate) {
        this.weight3Calculate = weight3Calculate;
    }

    public Double getWeight4() {
        return weight4;
    }

    public void setWeight4(Double weight4) {
        this.weight4 = weight4;
    }

    public String getWeight4Calculate() {
        return weight4Calculate;
    }

    public void setWeight4Calculate(String weight4Calculate) {
        this.weight4Calculate = weight4Calculate;
    }

    /**
     * Slot 5's weight, column 15 of the sent line. A value of 0.25 is written as 0.25, while
     * 12345678.0 appears as 1.2345678E7, since Double's text switches to exponent form at ten
     * million.
     */
    public Double getWeight5() {
        return weight5;
    }

    public void setWeight5(Double weight5) {
        this.weight5 = weight5;
    }

    public String getWeight5Calculate() {
        return weight5Calculate;
    }

    public void setWeight5Calculate(String weight5Calculate) {
        this.weight5Calculate = weight5Calculate;
    }

    public Double getWeight6() {
        return weight6;
    }

    public void setWeight6(Double weight6) {
        this.weight6 = weight6;
    }

    public String getWeight6Calculate() {
        return weight6Calculate;
    }

    public void setWeight6Calculate(String weight6Calculate) {
        this.weight6Calculate = weight6Calculate;
    }

    public Double getWeight7() {
        return weight7;
    }

    public void setWeight7(Double weight7) {
        this.weight7 = weight7;
    }

    public String getWeight7Calculate() {
        return weight7Calculate;
    }

    public void setWeight7Calculate(String weight7Calculate) {
        this.weight7Calculate = weight7Calculate;
    }

    public Double getWeight8() {
        return weight8;
    }

    /**
     * Replaces slot 8's weight, column 21 of the sent line; the calculate text in column 22 is
     * left as it was.
     */
    public void setWeight8(Double weight8) {
        this.weight8 = weight8;
    }

    public String getWeight8Calculate() {
        return weight8Calculate;
    }

    public void setWeight8Calculate(String weight8Calculate) {
        this.weight8Calculate = weight8Calculate;
    }

    public Double getWeight9() {
        return weight9;
    }

    public void setWeight9(Double weight9) {
        this.weight9 = weight9;
    }

    public String getWeight9Calculate() {
        return weight9Calculate;
    }

    public void setWeight9Calculate(String weight9Calculate) {
        this.weight9Calculate = weight9Calculate;
    }

    /**
     * Slot 10's weight, column 25; because slots start at 0, slot N is the (N+1)th pair in the
     * line.
     */
    public Double getWeight10() {
        return weight10;
    }

    public void setWeight10(Double weight10) {
        this.weight10 = weight10;
    }

    public String getWeight10Calculate() {
        return weight10Calculate;
    }

    /**
     * Slot 10's text, column 26; an empty string and null both yield an empty column when sent.
     */
    public void setWeight10Calculate(String weight10Calculate) {
        this.weight10Calculate = weight10Calculate;
    }

    public Double getWeight11() {
        return weight11;
    }

    public void setWeight11(Double weight11) {
        this.weight11 = weight11;
    }

    public String getWeight11Calculate() {
        return weight11Calculate;
    }

    public void setWeight11Calculate(String weight11Calculate) {
        this.weight11Calculate = weight11Calculate;
    }

    public Double getWeight12() {
        return weight12;
    }

    public void setWeight12(Double weight12) {
        this.weight12 = weight12;
    }

    public String getWeight12Calculate() {
        return weight12Calculate;
    }

    public void setWeight12Calculate(String weight12Calculate) {
        this.weight12Calculate = weight12Calculate;
    }

    public Double getWeight13() {
        return weight13;
    }

    public void setWeight13(Double weight13) {
        this.weight13 = weight13;
    }

    public String getWeight13Calculate() {
        return weight13Calculate;
    }

    public void setWeight13Calculate(String weight13Calculate) {
        this.weight13Calculate = weight13Calculate;
    }

    /**
     * Slot 14's weight, column 33 = 5 + 2 × 14.
     */
    public Double getWeight14() {
        return weight14;
    }

    public void setWeight14(Double weight14) {
        this.weight14 = weight14;
    }

    public String getWeight14Calculate() {
        return weight14Calculate;
    }

    public void setWeight14Calculate(String weight14Calculate) {
        this.weight14Calculate = weight14Calculate;
    }

    public Double getWeight15() {
        return weight15;
    }

    public void setWeight15(Double weight15) {
        this.weight15 = weight15;
    }

    public String getWeight15Calculate() {
        return weight15Calculate;
    }

    public void setWeight15Calculate(String weight15Calculate) {
        this.weight15Calculate = weight15Calculate;
    }

    public Double getWeight16() {
        return weight16;
    }

    public void setWeight16(Double weight16) {
        this.weight16 = weight16;
    }

    /**
     * Slot 16's text, column 38; it reaches the sent line exactly as stored, through
     * StringBuilder.append.
     */
    public String getWeight16Calculate() {
        return weight16Calculate;
    }

    public void setWeight16Calculate(String weight16Calculate) {
        this.weight16Calculate = weight16Calculate;
    }

    public Double getWeight17() {
        return weight17;
    }

    public void setWeight17(Double weight17) {
        this.weight17 = weight17;
    }

    public String getWeight17Calculate() {
        return weight17Calculate;
    }

    public void setWeight17Calculate(String weight17Calculate) {
        this.weight17Calculate = weight17Calculate;
    }

    public Double getWeight18() {
        return weight18;
    }

    /**
     * Slot 18's weight, column 41; passing null empties that column without shifting later ones,
     * because the separator is written every time.
     */
    public void setWeight18(Double weight18) {
        this.weight18 = weight18;
    }

    public String getWeight18Calculate() {
        return weight18Calculate;
    }

    public void setWeight18Calculate(String weight18Calculate) {
        this.weight18Calculate = weight18Calculate;
    }

    public Double getWeight19() {
        return weight19;
    }

    public void setWeight19(Double weight19) {
        this.weight19 = weight19;
    }

    public String getWeight19Calculate() {
        return weight19Calculate;
    }

    public void setWeight19Calculate(String weight19Calculate) {
        this.weight19Calculate = weight19Calculate;
    }

    /**
     * Slot 20's weight, column 45; four more pairs, slots 21 to 24, follow it in the line.
     */
    public Double getWeight20() {
        return weight20;
    }

    public void setWeight20(Double weight20) {
        this.weight20 = weight20;
    }

    public String getWeight20Calculate() {
        return weight20Calculate;
    }

    public void setWeight20Calculate(String weight20Calculate) {
        this.weight20Calculate = weight20Calculate;
    }

    public Double getWeight21() {
        return weight21;
    }

    public void setWeight21(Double weight21) {
        this.weight21 = weight21;
    }

    public String getWeight21Calculate() {
        return weight21Calculate;
    }

    /**
     * Slot 21's text, column 48 = 6 + 42.
     */
    public void setWeight21Calculate(String weight21Calculate) {
        this.weight21Calculate = weight21Calculate;
    }

    public Double getWeight22() {
        return weight22;
    }

    /**
     * Slot 22's weight, column 49.
     */
    public void setWeight22(Double weight22) {
        this.weight22 = weight22;
    }

    public String getWeight22Calculate() {
        return weight22Calculate;
    }

    public void setWeight22Calculate(String weight22Calculate) {
        this.weight22Calculate = weight22Calculate;
    }

    /**
     * Slot 23's weight, column 51, the second-to-last weight in the line.
     */
    public Double getWeight23() {
        return weight23;
    }

    public void setWeight23(Double weight23) {
        this.weight23 = weight23;
    }

    public String getWeight23Calculate() {
        return weight23Calculate;
    }

    public void setWeight23Calculate(String weight23Calculate) {
        this.weight23Calculate = weight23Calculate;
    }

    /**
     * Slot 24's weight, column 53, the last weight written.
     */
    public Double getWeight24() {
        return weight24;
    }

    /**
     * Setting slot 24 leaves slots 0 to 23 untouched, since each slot is its own field.
     */
    public void setWeight24(Double weight24) {
        this.weight24 = weight24;
    }

    /**
     * Slot 24's text, column 54, the final column; the send path removes only the pipe after it.
     */
    public String getWeight24Calculate() {
        return weight24Calculate;
    }

    /**
     * A null here still leaves the sent line ending in the pipe after column 53.
     */
    public void setWeight24Calculate(String weight24Calculate) {
        this.weight24Calculate = weight24Calculate;
    }
}
