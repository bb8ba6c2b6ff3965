/*
 * Publishes one TicketHourWeight per send call as a single pipe-separated line to the topic from
 * the adsprod.weight.kafka properties. The bean exists only when
 * adsprod.weight.kafka.bootstrap.servers is set, and it uses the producer bean named
 * kafkaProducer. The topic is read once at construction. convert writes appkey, business,
 * certificate id and id, then each slot's weight and calculate text for slots 0 to 24, and trims
 * the final separator. send logs send failures and does not rethrow them.
 */
package com.zennerix.adsprod.weight.kafka;

import com.zennerix.adsprod.weight.model.TicketHourWeight;
import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.mq.Producer;
import com.zennerix.warcar.mq.SendException;
import com.zennerix.warcar.utils.DateHelper;
import com.zennerix.warcar.utils.StringHelper;

import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;

/**
 * Description: 发送到kafka
 * <p>
 */
@Configuration
@ConditionalOnProperty(prefix = "adsprod.weight.kafka", name = "bootstrap.servers")
public class KafkaSender {

    private static final Logger LOGGER = LoggerFactory.getLogger(KafkaSender.class);
    private static final String TOPIC = "topic";

    private final KafkaProperties kafkaProperties;
    private final Producer producer;
    /**
     * Fixed at construction, so a later change to the topic property does not reach this bean.
     */
    private final String topic;

    @Autowired
    public KafkaSender(KafkaProperties kafkaProperties, @Qualifier("kafkaProducer") Producer producer) {
        this.kafkaProperties = kafkaProperties;
        this.producer = producer;
        topic = kafkaProperties.getKafka().getProperty(TOPIC);
    }

    /**
     * A null argument fails with NullPointerException inside convert before anything is sent; a
     * SendException is only logged, so the caller cannot tell the send failed.
     */
    public void send(TicketHourWeight ticketHourWeight) {
        String content = convert(ticketHourWeight);
        try {
            producer.send(new Message(topic, StringHelper.convert(content)));
        } catch (SendException e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("send:", e);
            }
        }
    }

    /**
     * Field order fixes the column positions: four key columns, then 25 weight and calculate
     * pairs, 54 columns in all. A null still adds its separator, so positions hold; appkey "a",
     * business null, certificate 7, id null and weight0 1.5 give a line starting "a||7||1.5|".
     */
    private String convert(TicketHourWeight weight) {
        StringBuilder sb = new StringBuilder();
        append(sb, weight.getAppkey());
        append(sb, weight.getBusiness());
        append(sb, weight.getCertificateId());
        // The ObjectId is written through its toString, the 24-character hex form.
        append(sb, weight.getId());

        append(sb, weight.getWeight0());
        append(sb, weight.getWeight0Calculate());
        append(sb, weight.getWeight1());
        append(sb, weight.getWeight1Calculate());
        append(sb, weight.getWeight2());
        append(sb, weight.getWeight2Calculate());
        append(sb, weight.getWeight3());
        append(sb, weight.getWeight3Calculate());
        append(sb, weight.getWeight4());
        append(sb, weight.getWeight4Calculate());
        append(sb, weight.getWeight5());
        append(sb, weight.getWeight5Calculate());
        append(sb, weight.getWeight6());
        append(sb, weight.getWeight6Calculate());
        append(sb, weight.getWeight7());
        append(sb, weight.getWeight7Calculate());
        append(sb, weight.getWeight8());
        append(sb, weight.getWeight8Calculate());
        append(sb, weight.getWeight9());
        append(sb, weight.getWeight9Calculate());
        append(sb, weight.getWeight10());
        append(sb, weight.getWeight10Calculate());
        append(sb, weight.getWeight11());
        append(sb, weight.getWeight11Calculate());
        append(sb, weight.getWeight12());
        append(sb, weight.getWeight12Calculate());
        append(sb, weight.getWeight13());
        append(sb, weight.getWeight13Calculate());
        append(sb, weight.getWeight14());
        append(sb, weight.getWeight14Calculate());
        append(sb, weight.getWeight15());
        append(sb, weight.getWeight15Calculate());
        append(sb, weight.getWeight16());
        append(sb, weight.getWeight16Calculate());
        append(sb, weight.getWeight17());
        append(sb, weight.getWeight17Calculate());
        append(sb, weight.getWeight18());
        append(sb, weight.getWeight18Calculate());
        append(sb, weight.getWeight19());
        append(sb, weight.getWeight19Calculate());
        append(sb, weight.getWeight20());
        append(sb, weight.getWeight20Calculate());
        append(sb, weight.getWeight21());
        append(sb, weight.getWeight21Calculate());
        append(sb, weight.getWeight22());
        append(sb, weight.getWeight22Calculate());
        append(sb, weight.getWeight23());
        append(sb, weight.getWeight23Calculate());
        append(sb, weight.getWeight24());
        append(sb, weight.getWeight24Calculate());
        // Only the one trailing pipe is removed, so when weight24Calculate is null the line still
        // ends in the pipe after column 53.
        return StringUtils.removeEnd(sb.toString(), "|");
    }

    private void append(StringBuilder s, Object value) {
        append(s, value, '|');
    }

    /**
     * Writes the value's text and then the separator, even for null, so an empty column is two
     * adjacent separators. A Double uses its own toString: 0.5 gives 0.5, and ten million gives
     * 1.0E7.
     */
    public static void append(StringBuilder s, Object value, char split) {
        if (null != value) {
            // For a Date, the text is the value formatted with this pattern rather than toString().
            if (value instanceof Date) {
                s.append(DateHelper.convertDateToString((Date) value, "yyyy-MM-dd HH:mm:ss.SSS"));
            } else {
                s.append(value);
            }
        }
        // Kept outside the null check so that a null value still takes up its column.
        s.append(split);
    }

}
