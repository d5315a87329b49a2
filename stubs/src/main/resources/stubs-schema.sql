-- Tables of the engine and the platform that the module or the stand-ins read or write.
-- platform users
CREATE TABLE IF NOT EXISTS bos_user (
  id BIGINT NOT NULL PRIMARY KEY,
  name VARCHAR(100),
  username VARCHAR(100),
  number VARCHAR(100),
  enable BOOLEAN DEFAULT TRUE,
  defaultorgid BIGINT DEFAULT 0,
  mainorgid BIGINT DEFAULT 0
);
-- collaboration spaces (engine's CollaborationSpaceDao / CollaborationSpaceDomain)
-- FSPACETYPE: 1 personal, 2 preset, other values a team space
CREATE TABLE IF NOT EXISTS T_ABI_COLLA_SPACE (
  FID VARCHAR(36) NOT NULL PRIMARY KEY,
  FNAME VARCHAR(200),
  FSPACETYPE INT,
  FCREATORID VARCHAR(36)
);
-- FMEMBERTYPE 'user' or 'role' (a platform role id); FROLETYPE 1 member, 2 admin, 3 creator
CREATE TABLE IF NOT EXISTS T_ABI_COLLA_MEMBER (
  FSPACEID VARCHAR(36),
  FMEMBERID VARCHAR(100),
  FMEMBERTYPE VARCHAR(10),
  FROLETYPE INT
);
-- schedules kept in a space, handed over with the space
CREATE TABLE IF NOT EXISTS T_ABI_COLLA_SCHEDULE (
  FSCHEDULEID VARCHAR(36),
  FSPACEID VARCHAR(36)
);
