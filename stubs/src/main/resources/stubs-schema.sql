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
