-- Sample conference data (English). StandInServer runs schema.sql, then this file, into a new SQLite
-- database that it serves as ConferenceDB.sql. Times 'yyyy/MM/dd HH:mm', dates 'yyyy/MM/dd'.

INSERT INTO tblSetting VALUES(1,'2027/06/10','2027/06/12','08:00','19:00',
 'Society Website','https://www.conference-host.example/','22nd Annual Meeting Website','https://www.meeting-schedule.com/jbcs22/',NULL,NULL,NULL,NULL,
 'https://www.meeting-schedule.com/jbcs22/questionnaire/',
 'Greeting from the President','Taro Yamada','President, 22nd Annual Meeting. Dept. of Surgery, Toto University','<p>Welcome to the 22nd Annual Meeting.</p><p>We look forward to three days of lively discussion.</p>',
 'Greeting from the Chair of the Board','Hanako Sato','Chair of the Board. Dept. of Medicine, Hokuryo Medical University','<p>Thank you, members, for your continued support.</p>',
 NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL);

INSERT INTO tblRoom VALUES(1,'Room 1','Main Hall',0),(2,'Room 2','International Hall',0),(3,'Room 3','Meeting Room 301',0),
 (4,'Room 4','Meeting Room 302',0),(17,'Poster Area','Exhibition Hall A',0),(18,'Exhibition','Exhibition Hall B',1);

INSERT INTO tblItem VALUES(1,'Special Lecture'),(2,'Symposium'),(3,'Panel Discussion'),(4,'Oral Presentation'),
 (5,'Poster'),(6,'Luncheon Seminar'),(7,'Educational Lecture'),(8,'Presidential Address');

INSERT INTO tblPerson VALUES('101','Yamada','Taro','YAMADA','TARO','Dept. of Surgery, Toto University',0),('102','Sato','Hanako','SATO','HANAKO','Dept. of Medicine, Hokuryo Medical University',1),
 ('103','Suzuki','Ichiro','SUZUKI','ICHIRO','Dept. of Pathology, Saikai University',0),('104','Takahashi','Misaki','TAKAHASHI','MISAKI','Dept. of Surgery, Toto University',2),
 ('105','Tanaka','Ken','TANAKA','KEN','Dept. of Radiology, Chuo General Hospital',3),('106','Ito','Yumi','ITO','YUMI','Dept. of Medical Oncology, Nanko University',0),
 ('107','Watanabe','Hiroshi','WATANABE','HIROSHI','Dept. of Surgery, Hokuryo Medical University',1),('108','Nakamura','Aya','NAKAMURA','AYA','Breast Center, Prefectural Cancer Center',2),
 ('109','Kobayashi','Makoto','KOBAYASHI','MAKOTO','Dept. of Radiology, Saikai University',0),('110','Kato','Mari','KATO','MARI','Nursing Dept., Chuo General Hospital',3),
 ('111','Yoshida','Sho','YOSHIDA','SHO','Dept. of Surgery, Nanko University',0),('112','Yamamoto','Megumi','YAMAMOTO','MEGUMI','Dept. of Pathology, Toto University',1),
 ('113','Matsumoto','Daisuke','MATSUMOTO','DAISUKE','Medical Oncology, Prefectural Cancer Center',0),('114','Inoue','Nana','INOUE','NANA','Pharmacy Dept., Hokuryo Medical University',2);

-- SessionNo, SessionName, SessionName2, RoomNo, StartTime, EndTime, SocietyNo, ItemNo, CategoryColor, InvalidSearch, InvalidTimeTable, ScheduleOtherTitle, ScheduleOther1
INSERT INTO tblSession VALUES
 (1,'Presidential Address','',1,'2027/06/10 09:00','2027/06/10 09:40',4,8,'7',0,0,'Presidential Address','Chair: Hanako Sato'),
 (2,'Symposium 1','New Directions in Drug Therapy',1,'2027/06/10 10:00','2027/06/10 11:30',4,2,'1',0,0,'Symposium 1','Chairs: Ichiro Suzuki, Misaki Takahashi'),
 (3,'Oral Session 1','Surgery',2,'2027/06/10 09:00','2027/06/10 10:00',1,4,'3',0,0,'Oral Session 1: Surgery','Chair: Hiroshi Watanabe'),
 (4,'Luncheon Seminar 1','Sponsored by Sponsor A Pharma',1,'2027/06/10 12:00','2027/06/10 13:00',5,6,'5',0,0,'Luncheon Seminar 1','Chair: Taro Yamada'),
 (5,'Poster Session 1','',17,'2027/06/10 13:30','2027/06/10 14:30',2,5,'4',0,0,'Poster 1','Chair: Makoto Kobayashi'),
 (6,'Educational Lecture 1','',3,'2027/06/10 14:00','2027/06/10 15:00',4,7,'6',0,0,'Educational Lecture 1','Chair: Hanako Sato'),
 (7,'Special Lecture 1','',1,'2027/06/11 09:00','2027/06/11 10:00',4,1,'0',0,0,'Special Lecture 1','Chair: Taro Yamada'),
 (8,'Panel Discussion 1','Team Medicine',2,'2027/06/11 10:00','2027/06/11 11:30',3,3,'2',0,0,'Panel Discussion 1','Chair: Yumi Ito'),
 (9,'Oral Session 2','Imaging',4,'2027/06/11 09:30','2027/06/11 10:30',1,4,'3',0,0,'Oral Session 2: Imaging','Chair: Sho Yoshida'),
 (10,'Luncheon Seminar 2','Sponsored by Sponsor B',1,'2027/06/11 12:00','2027/06/11 13:00',5,6,'5',0,0,'Luncheon Seminar 2','Chair: Misaki Takahashi'),
 (11,'Symposium 2','Pathology and Personalised Care',3,'2027/06/11 14:00','2027/06/11 15:30',2,2,'1',0,0,'Symposium 2','Chairs: Ken Tanaka, Aya Nakamura'),
 (12,'Special Lecture 2','',1,'2027/06/12 09:00','2027/06/12 10:00',4,1,'0',0,0,'Special Lecture 2','Chair: Ichiro Suzuki'),
 (13,'Educational Lecture 2','',2,'2027/06/12 10:00','2027/06/12 11:00',3,7,'6',0,0,'Educational Lecture 2','Chair: Hiroshi Watanabe'),
 (14,'Poster Session 2','',17,'2027/06/12 11:00','2027/06/12 12:00',2,5,'4',0,0,'Poster 2','Chair: Nana Inoue'),
 (15,'Closing Ceremony','',1,'2027/06/12 13:00','2027/06/12 13:20',0,8,'7',1,0,'Closing Ceremony',''),
 (16,'Equipment Exhibition','',18,'2027/06/10 09:00','2027/06/10 17:00',0,5,'4',1,0,'Equipment Exhibition','Exhibition Hall B');

-- Each row: No, ProgramNo, SessionNo, HostNo (chairs), AuthorNo (speakers; both lists of tblPerson.PersonNo), title, times, text.
-- The other columns keep their defaults, or are set below.
INSERT INTO tblMain(No, ProgramNo, SessionNo, HostNo, AuthorNo, AbstractTitle, AbstractStartTime, AbstractEndTime, Abstract) VALUES
 (1001,'PL',1,'102','101','Our Society: Past and Future of Care','2027/06/10 09:00','2027/06/10 09:40','A look back at 22 years of the society and the care ahead.'),
 (1002,'SY1-1',2,'103,104','106,111','Update on Preoperative Drug Therapy','2027/06/10 10:00','2027/06/10 10:30','Response rates and long-term outcome of preoperative therapy in a multicentre study.'),
 (1003,'SY1-2',2,'103,104','108,113','Choosing Among Targeted Drugs','2027/06/10 10:30','2027/06/10 11:30','Selection criteria for targeted drugs, drawn from cases.'),
 (1004,'O1-1',3,'107','111,101','Outcomes of Endoscope-Assisted Surgery','2027/06/10 09:00','2027/06/10 09:20','Short-term outcomes of 120 endoscope-assisted operations.'),
 (1005,'O1-2',3,'107','104,112','Improving Sentinel Node Biopsy','2027/06/10 09:20','2027/06/10 10:00','Combining dye and RI methods raised the detection rate.'),
 (1006,'LS1',4,'101','113','Clinical Trial Results of a New Drug','2027/06/10 12:00','2027/06/10 13:00','Phase III results and use in daily practice.'),
 (1007,'P1-1',5,'109','114,106','A Pharmacist Outpatient Clinic','2027/06/10 13:30','2027/06/10 14:00','A pharmacist clinic improved medication adherence.'),
 (1008,'P1-2',5,'109','110,108','A Survey of Nursing Consultations','2027/06/10 14:00','2027/06/10 14:30','One year of outpatient nursing consultations, tallied.'),
 (1009,'EL1',6,'102','105','Basics of Diagnostic Imaging','2027/06/10 14:00','2027/06/10 15:00','The basics of reading mammography and ultrasound.'),
 (1010,'SL1',7,'101','103','Pathology Today and Tomorrow','2027/06/11 09:00','2027/06/11 10:00','Digital pathology and AI-assisted diagnosis today.'),
 (1011,'PD1-1',8,'106','108','Running Multidisciplinary Conferences','2027/06/11 10:00','2027/06/11 11:30','A weekly multidisciplinary conference sped up decisions.'),
 (1012,'O2-1',9,'111','105,109','Preoperative Assessment by MRI','2027/06/11 09:30','2027/06/11 10:30','Extent on MRI compared with pathology.'),
 (1013,'LS2',10,'104','109','Genetic Testing in Practice','2027/06/11 12:00','2027/06/11 13:00','The flow of genetic testing and counselling.'),
 (1014,'SY2-1',11,'105,108','112,103','Biomarkers and Treatment Choice','2027/06/11 14:00','2027/06/11 15:30','How the main biomarkers are measured and read.'),
 (1015,'SL2',12,'103','102','Medicine and Surgery Working Together','2027/06/12 09:00','2027/06/12 10:00','The benefits of joint medical and surgical care.'),
 (1016,'EL2',13,'107','109','Basics of Radiotherapy','2027/06/12 10:00','2027/06/12 11:00','Indications and techniques of postoperative irradiation.'),
 (1017,'P2-1',14,'114','111,107','Effect of Postoperative Rehabilitation','2027/06/12 11:00','2027/06/12 12:00','Early rehabilitation improved shoulder range of motion.');
UPDATE tblMain SET HostGreeting = 'I am honoured to chair the Presidential Address.' WHERE No = 1001;
UPDATE tblMain SET AbstractImage = 'fig_1001.png' WHERE No = 1001;
UPDATE tblMain SET AbstractURL = 'abs_1002.pdf' WHERE No = 1002;
UPDATE tblMain SET AbstractImage = 'fig_1005.png' WHERE No = 1005;
UPDATE tblMain SET Cosponsorship = 'Sponsor A Pharma Co., Ltd.' WHERE No = 1006;
UPDATE tblMain SET AbstractImage = 'fig_1008.png' WHERE No = 1008;
UPDATE tblMain SET HostGreeting = 'Let me introduce our special lecturer.' WHERE No = 1010;
UPDATE tblMain SET CommentatorNo = '105,112', CommentatorFlag = 'Commentators' WHERE No = 1011;
UPDATE tblMain SET Cosponsorship = 'Sponsor B Inc.' WHERE No = 1013;
UPDATE tblMain SET AbstractURL = 'abs_1014.pdf' WHERE No = 1014;
-- Every abstract: the chair and speaker headings, and its session's times.
UPDATE tblMain SET Post = 'Chair', AuthorFlag = 'Speaker',
  StartTime = (SELECT StartTime FROM tblSession WHERE SessionNo = tblMain.SessionNo),
  EndTime = (SELECT EndTime FROM tblSession WHERE SessionNo = tblMain.SessionNo);

-- One beacon per mapped room: minor = room number (the app looks the room up by minor), range in metres.
INSERT INTO tblBeacon SELECT RoomNo, '4A7B2C10-22A6-4F0E-9C3D-5E6F70812227', 22, RoomNo, RoomNo,
  CASE WHEN RoomNo >= 17 THEN 8 ELSE 5 END FROM tblRoom WHERE InvalidMap = 0;
