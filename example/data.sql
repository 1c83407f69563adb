-- Example data for the host: one bill form with an attachment panel, an export template and an export set.
INSERT INTO t_meta_entity VALUES ('demo_bill', 'demo_bill', 't_demo_bill', 'FId', 'demo', 'demo_app');
INSERT INTO t_meta_control VALUES ('demo_bill', 'tabpage', 'container', '', 1), ('demo_bill', 'attachmentpanel', 'attachmentpanel', 'tabpage', 2);
INSERT INTO t_perm_userperm VALUES (1, 'demo_bill', '2NJ5XVVCMBCL'), (1, 'demo_bill', '47150e89000000ac');
INSERT INTO bos_attachment(fbilltype, finterid, fattachmentpanel, ffileid, fname) VALUES ('demo_bill', 100, 'attachmentpanel', 'demo_bill/hello.txt', 'hello.txt');
INSERT INTO bos_svc_attachment(number, path, name) VALUES ('demo_bill/hello.txt', 'demo_bill/hello.txt', 'hello.txt');
INSERT INTO bos_exporttemplate VALUES (1, 'demo_bill', 1, 'billno', 'Bill no.'), (1, 'demo_bill', 2, 'customer.name', 'Customer'), (1, 'demo_bill', 3, 'amount', 'Amount');
INSERT INTO bos_exportdata VALUES (1, 1, 100, '{"billno":"B-100","customer.name":"Acme","amount":"120.50"}'),
    (1, 2, 101, '{"billno":"B-101","customer.name":"Globex","amount":"80.00"}');
