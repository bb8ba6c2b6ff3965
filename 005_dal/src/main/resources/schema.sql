-- MariaDB schema of database adsprod: the tables the mapper statements in mapper/**/*.xml use.
-- Column names are the snake_case forms of the entity properties.

-- 广告券 (AdTicketMapper, model.dao.ticket.Ticket)
CREATE TABLE IF NOT EXISTS ad_ticket (
    id               BIGINT UNSIGNED NOT NULL AUTO_INCREMENT,
    advertiser       BIGINT UNSIGNED NULL,
    type             TINYINT NULL,
    status           TINYINT NULL COMMENT '1 running, 2 paused, 99 deleted',
    pause_reason     INT NULL,
    settle_type      TINYINT NULL COMMENT '1 CPC, 2 CPA',
    budget_daily     INT NULL,
    valid_start_date DATETIME NULL,
    valid_end_date   DATETIME NULL,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- 直投单子的素材 per placement size (AdTicketMapper.findAllDirectTicketMaterial, model.dao.ticket.DirectTicketMaterialDto)
CREATE TABLE IF NOT EXISTS ad_ticket_direct_material (
    id          BIGINT UNSIGNED NOT NULL AUTO_INCREMENT,
    ticket_id   BIGINT NOT NULL,
    material_id BIGINT NOT NULL,
    size        VARCHAR(32) NOT NULL,
    PRIMARY KEY (id),
    KEY idx_ticket (ticket_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- 广告定向ip库 (AdTicketIpMapper, dal.entity.AdTicketIpDO); ip_library is the channel id
CREATE TABLE IF NOT EXISTS ad_ticket_ip (
    id            BIGINT UNSIGNED NOT NULL AUTO_INCREMENT,
    ip_library    INT NOT NULL,
    start_ip      INT NULL,
    end_ip        INT NULL,
    create_time   DATETIME NULL,
    modified_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_ip_library (ip_library)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- 落地页接口调用记录 (LandInterfaceMapper, dal.entity.LandInterfaceDO)
CREATE TABLE IF NOT EXISTS land_interface (
    id            BIGINT UNSIGNED NOT NULL AUTO_INCREMENT,
    ask_direction INT NULL,
    channel       VARCHAR(64) NULL,
    order_id      VARCHAR(128) NULL,
    uid           VARCHAR(128) NULL,
    url           VARCHAR(1024) NULL,
    request       TEXT NULL,
    create_time   DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- 落地页用户提交信息 (LandUserInfoMapper, dal.entity.LandUserInfoDO)
CREATE TABLE IF NOT EXISTS land_user_info (
    id             BIGINT UNSIGNED NOT NULL AUTO_INCREMENT,
    activity_id    BIGINT NULL,
    ticket_id      BIGINT NULL,
    appkey         VARCHAR(64) NULL,
    business       VARCHAR(64) NULL,
    channel        VARCHAR(64) NULL,
    identification VARCHAR(64) NULL,
    order_id       VARCHAR(128) NULL,
    uid            VARCHAR(128) NULL,
    user_name      VARCHAR(128) NULL,
    user_phone     VARCHAR(32) NULL,
    create_time    DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- 用户领券记录 (UserTicketLogMapper, model.dao.ticket.UserTicketLog); the monthly tables
-- tbl_ad_user_ticket_log_yyyyMM are created LIKE this one by UserTicketLogSubTableMapper.createTable
CREATE TABLE IF NOT EXISTS tbl_ad_user_ticket_log (
    id          BIGINT UNSIGNED NOT NULL AUTO_INCREMENT,
    uid         VARCHAR(128) NULL,
    positionid  VARCHAR(64) NULL,
    activity_id BIGINT NULL,
    ticket_id   BIGINT NULL,
    ticket_link VARCHAR(2048) NULL,
    asset_id    BIGINT NULL,
    asset_name  VARCHAR(255) NULL,
    asset_img   VARCHAR(1024) NULL,
    asset_intro VARCHAR(1024) NULL,
    ipaddress   VARCHAR(64) NULL,
    create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id),
    KEY idx_uid_position_activity (uid, positionid, activity_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- 实物奖品中奖记录 (UserWinLogMapper, model.dao.award.UserWinLog); token is the user's uid
CREATE TABLE IF NOT EXISTS user_win_log (
    id           INT NOT NULL AUTO_INCREMENT,
    ordernum     VARCHAR(64) NOT NULL,
    token        VARCHAR(128) NULL,
    appkey       VARCHAR(64) NULL,
    ipaddress    VARCHAR(64) NULL,
    prizesid     BIGINT NULL,
    prizesname   VARCHAR(255) NULL,
    prizesimg    VARCHAR(1024) NULL,
    activityid   BIGINT NULL,
    activityname VARCHAR(255) NULL,
    username     VARCHAR(128) NULL,
    phone        VARCHAR(32) NULL,
    useraddress  VARCHAR(512) NULL,
    state        INT NULL,
    create_time  DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id),
    UNIQUE KEY uk_ordernum (ordernum)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;
