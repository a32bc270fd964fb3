-- The conference database's schema: what the app's queries read (DatabaseManager). Both languages use it.
-- No bookmark tables here (they live in the app's user database), and user_version must stay <= 1.
PRAGMA user_version = 1;
CREATE TABLE tblSetting(No INTEGER PRIMARY KEY, StartDate TEXT, EndDate TEXT, TimeTableStartTime TEXT, TimeTableEndTime TEXT,
  WebsiteTitle1 TEXT, WebsiteURL1 TEXT, WebsiteTitle2 TEXT, WebsiteURL2 TEXT, WebsiteTitle3 TEXT, WebsiteURL3 TEXT,
  WebsiteTitle4 TEXT, WebsiteURL4 TEXT, QuestionnaireURL TEXT,
  PresidentBtn1 TEXT, PresidentCnvName1 TEXT, PresidentProf1 TEXT, PresidentGreeting1 TEXT,
  PresidentBtn2 TEXT, PresidentCnvName2 TEXT, PresidentProf2 TEXT, PresidentGreeting2 TEXT,
  PresidentBtn3 TEXT, PresidentCnvName3 TEXT, PresidentProf3 TEXT, PresidentGreeting3 TEXT,
  PresidentBtn4 TEXT, PresidentCnvName4 TEXT, PresidentProf4 TEXT, PresidentGreeting4 TEXT);
CREATE TABLE tblRoom(RoomNo INTEGER PRIMARY KEY, RoomName1 TEXT, RoomName2 TEXT, InvalidMap INTEGER DEFAULT 0);
CREATE TABLE tblItem(ItemNo INTEGER PRIMARY KEY, ItemName TEXT);
CREATE TABLE tblSession(SessionNo INTEGER PRIMARY KEY, SessionName TEXT, SessionName2 TEXT, RoomNo INTEGER,
  StartTime TEXT, EndTime TEXT, SocietyNo INTEGER, ItemNo INTEGER, CategoryColor TEXT NOT NULL DEFAULT '0',
  InvalidSearch INTEGER DEFAULT 0, InvalidTimeTable INTEGER DEFAULT 0, ScheduleOtherTitle TEXT, ScheduleOther1 TEXT);
CREATE TABLE tblMain(No INTEGER PRIMARY KEY, ProgramNo TEXT, Cosponsorship TEXT DEFAULT '', SessionNo INTEGER,
  StartTime TEXT, EndTime TEXT, Post TEXT DEFAULT '', AuthorFlag TEXT DEFAULT '', HostNo TEXT, HostGreeting TEXT DEFAULT '',
  AuthorNo TEXT, CommentatorNo TEXT DEFAULT '', AbstractTitle TEXT, AbstractStartTime TEXT, AbstractEndTime TEXT,
  AsteriskHost TEXT DEFAULT '', AsteriskAuthor TEXT DEFAULT '', CommentatorFlag TEXT DEFAULT '', AsteriskCommentator TEXT DEFAULT '',
  Abstract TEXT, AbstractImage TEXT DEFAULT '', AbstractURL TEXT DEFAULT '');
CREATE TABLE tblPerson(PersonNo TEXT PRIMARY KEY, Sei TEXT, Mei TEXT, Sei_kana TEXT, Mei_kana TEXT, Attending TEXT, SocietyNo INTEGER);
CREATE TABLE tblBeacon(No INTEGER PRIMARY KEY, UUID TEXT, Major INTEGER, Minor INTEGER, RoomNo INTEGER, Range INTEGER);
