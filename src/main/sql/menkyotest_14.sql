-- Source of res/raw/menkyotest_14, the database that Main copies on first start.
-- The build makes the .db from this file with sqlite3. Test type 0 is 仮免, 1 is 本免.
-- answer '0' means the statement is right (○), '1' that it is wrong (×).

CREATE TABLE tb_user_status (user_id TEXT, test_type_id INTEGER, installed_date TEXT,
    is_agreed_request INTEGER DEFAULT 0, is_informed INTEGER DEFAULT 0);
CREATE TABLE tb_user_study_history (id INTEGER PRIMARY KEY, user_id TEXT, function_id INTEGER,
    study_date TEXT, used_time INTEGER);
CREATE TABLE tb_study_history_detail (study_history_id INTEGER, question_id INTEGER, is_correct INTEGER,
    is_notknow INTEGER, study_date TEXT);
CREATE TABLE tb_user_weakpoint (check_point_id TEXT, is_cleared INTEGER, study_date TEXT);
CREATE TABLE tb_user_wrong_list (user_id TEXT, question_id INTEGER, is_deleted INTEGER);
CREATE TABLE tb_master_chapter (id INTEGER PRIMARY KEY, test_type_id INTEGER, chapter_name TEXT);
CREATE TABLE tb_master_question (id INTEGER PRIMARY KEY, test_type_id INTEGER, chapter_id INTEGER,
    answer_id INTEGER, content TEXT, is_predict INTEGER DEFAULT 0);
CREATE TABLE tb_master_answer (id INTEGER PRIMARY KEY, answer TEXT, cor_explanation TEXT, wor_explanation TEXT);
CREATE TABLE tb_master_picture (question_id INTEGER, name TEXT);
CREATE TABLE tb_chapter_check_point (check_point_id TEXT, chapter_id INTEGER);
CREATE TABLE tb_question_checkpoint_bind (question_id INTEGER, check_point_id TEXT);

INSERT INTO tb_master_chapter VALUES
 (1, 0, '信号の意味'),
 (2, 0, '標識・標示'),
 (3, 0, '歩行者の保護'),
 (4, 0, '追越し・追抜き'),
 (5, 0, '駐車・停車'),
 (15, 1, '高速道路'),
 (16, 1, '危険予測'),
 (17, 1, '自動車の点検');

INSERT INTO tb_master_question (id, test_type_id, chapter_id, answer_id, content) VALUES
 (1, 0, 1, 1, '黄色の灯火の信号では、停止位置で安全に停止できない場合を除き、停止位置から先へ進んではならない。'),
 (2, 0, 1, 2, '赤色の灯火の点滅信号では、徐行して交差点を通行することができる。'),
 (3, 0, 1, 3, '青色の灯火の信号では、自動車は直進、左折、右折することができる。'),
 (4, 0, 2, 4, '図の標識がある場所では、停止線の直前で一時停止しなければならない。'),
 (5, 0, 2, 5, '路線バス等優先通行帯は、路線バス等以外の自動車は通行できない。'),
 (6, 0, 2, 6, '道路の中央の黄色の実線は、追越しのための右側部分はみ出し通行禁止を表している。'),
 (7, 0, 3, 7, '横断歩道に近づいたときは、横断する人がいないことが明らかな場合のほかは、その手前で停止できるように速度を落とさなければならない。'),
 (8, 0, 3, 8, '安全地帯のない停留所に止まっている路面電車のそばを通るときは、乗り降りする人がいなければ徐行しないで通行できる。'),
 (9, 0, 3, 9, '子どもが一人で歩いているときは、一時停止か徐行をして、安全に通れるようにしなければならない。'),
 (10, 0, 4, 10, '前の車が右折のため道路の中央に寄って通行しているときは、その左側を通行して追い越す。'),
 (11, 0, 4, 11, '優先道路を通行している場合でも、交差点とその手前から30メートル以内の場所では追越しが禁止されている。'),
 (12, 0, 4, 12, '追越しをするときは、追い越す車との間に安全な間隔を保たなければならない。'),
 (13, 0, 5, 13, '消火栓から5メートル以内の場所には、駐車してはならない。'),
 (14, 0, 5, 14, '踏切とその端から前後10メートル以内の場所では、駐車は禁止されているが停車はできる。'),
 (15, 0, 5, 15, '坂の頂上付近やこう配の急な坂は、駐停車禁止の場所である。'),
 (16, 1, 15, 16, '高速道路の本線車道に入るときは、加速車線で十分に加速しなければならない。'),
 (17, 1, 15, 17, '高速道路で故障により運転できなくなったときでも、停止表示器材を置く必要はない。'),
 (18, 1, 15, 18, '高速道路の本線車道では、転回や後退をしてはならない。'),
 (19, 1, 16, 19, '雨の日は路面が滑りやすく停止距離が長くなるので、晴れの日より車間距離を多くとる。'),
 (20, 1, 16, 20, '夜間、対向車と行き違うときは、前照灯を上向きにしたまま行き違う。'),
 (21, 1, 16, 21, '大地震で車を置いて避難するときは、エンジンを止め、エンジンキーは付けたままにしておく。'),
 (22, 1, 17, 22, 'タイヤの溝が浅くなると、雨の日にスリップしやすくなる。'),
 (23, 1, 17, 23, 'ブレーキペダルの踏みしろが大きくなっても、ブレーキが効くうちは点検しなくてよい。'),
 (24, 1, 17, 24, 'エンジンオイルの量は、日常点検で確かめる項目の一つである。');

INSERT INTO tb_master_answer VALUES
 (1, '0', '黄色の灯火では原則として停止位置から先へ進めませんが、安全に停止できない場合はそのまま進めます。', ''),
 (2, '1', '', '赤色の点滅信号では、停止位置で一時停止し、安全を確かめてから進みます。'),
 (3, '0', '青色の灯火では、自動車は直進、左折、右折することができます。', ''),
 (4, '0', '「止まれ」の標識がある場所では、停止線の直前で一時停止します。', ''),
 (5, '1', '', '路線バス等以外の自動車も通行できますが、路線バス等が近づいてきたら速やかに出なければなりません。'),
 (6, '0', '黄色の実線は、追越しのための右側部分はみ出し通行禁止を表します。', ''),
 (7, '0', '横断する人がいないことが明らかな場合のほかは、手前で停止できる速度で進みます。', ''),
 (8, '1', '', '乗り降りする人がいなくても、路面電車との間に1.5メートル以上の間隔がとれるときは徐行して進みます。'),
 (9, '0', '子どもが一人で歩いているときは、一時停止か徐行をして安全に通れるようにします。', ''),
 (10, '0', '前の車が右折のため中央に寄っているときは、その左側を通行して追い越します。', ''),
 (11, '1', '', '優先道路を通行している場合は、交差点とその手前から30メートル以内でも追越しは禁止されていません。'),
 (12, '0', '追い越す車との間には、安全な間隔を保たなければなりません。', ''),
 (13, '0', '消火栓から5メートル以内の場所は駐車禁止です。', ''),
 (14, '1', '', '踏切とその端から前後10メートル以内の場所は、駐車も停車も禁止されています。'),
 (15, '0', '坂の頂上付近やこう配の急な坂は、駐停車禁止の場所です。', ''),
 (16, '0', '本線車道に入るときは、加速車線で十分に加速してから合流します。', ''),
 (17, '1', '', '故障で運転できなくなったときは、停止表示器材を置かなければなりません。'),
 (18, '0', '本線車道では、転回や後退、中央分離帯の横断が禁止されています。', ''),
 (19, '0', '雨の日は停止距離が長くなるので、車間距離を多くとります。', ''),
 (20, '1', '', '対向車と行き違うときは、前照灯を減光するか下向きに切り替えます。'),
 (21, '0', '車を置いて避難するときは、エンジンを止め、キーは付けたままにしておきます。', ''),
 (22, '0', 'タイヤの溝が浅いと、雨の日に滑りやすくなります。', ''),
 (23, '1', '', 'ブレーキペダルの踏みしろが大きくなったら、点検を受けなければなりません。'),
 (24, '0', 'エンジンオイルの量は、日常点検の項目です。', '');

INSERT INTO tb_master_picture VALUES (4, 'sign_tomare');

INSERT INTO tb_chapter_check_point VALUES
 ('1', 1), ('2', 2), ('3', 3), ('4', 4), ('5', 5), ('15', 15), ('16', 16), ('17', 17);

-- the third question of each chapter is bound to check point '0' and found through its chapter_id
INSERT INTO tb_question_checkpoint_bind VALUES
 (1, '1'), (2, '1'), (3, '0'),
 (4, '2'), (5, '2'), (6, '0'),
 (7, '3'), (8, '3'), (9, '0'),
 (10, '4'), (11, '4'), (12, '0'),
 (13, '5'), (14, '5'), (15, '0'),
 (16, '15'), (17, '15'), (18, '0'),
 (19, '16'), (20, '16'), (21, '0'),
 (22, '17'), (23, '17'), (24, '0');
